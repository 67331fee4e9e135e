/*
 * Wires image loading behind one shared instance. The constructor fills three registries: decoders
 * keyed by data and resource class, model-loader factories keyed by model and data class, and
 * transcoders. It also builds two shared bitmap transformations. get creates the instance once,
 * letting parsed modules change options before the build and register components after it. The
 * request builders in this package then take load providers, transcoders, transformations and the
 * engine from that instance. clearMemory and trimMemory act on the shared array and bitmap pools.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import bitmap.BitmapDecoder;
import bitmap.BitmapDrawableResource;
import bitmap.BitmapTransformation;
import core.ErrorLogger;
import drawable.LoadedDrawable;
import engine.Engine;
import file.FileDecoder;
import gif.GifDecoder;
import frames.FrameDrawable;
import loader.LoaderFactory;
import manager.RequestManagerRetriever;
import memory.ArrayPool;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.LoaderRegistry;
import model.RemoteUrl;
import model.StreamFileWrapper;
import modules.ImageModule;
import modules.ModuleParser;
import pool.BitmapPool;
import prefill.PreFiller;
import provider.LoadProvider;
import provider.LoadProviderRegistry;
import target.DrawableViewTarget;
import target.ImageViewTarget;
import target.Target;
import transcode.BitmapDrawableTranscoder;
import transcode.ResourceTranscoder;
import transcode.TranscoderRegistry;
import transcode.WrappingTranscoder;
import transform.DecodeFormat;
import url.UrlLoaderFactory;
import util.Threads;
import wrapper.BitmapWrapper;
import wrapper.WrapperTransformation;

public final class ImageLoader {
    /**
     * Volatile so the unlocked null check in get reads either null or a fully built loader.
     */
    private static volatile ImageLoader instance;
    private final ErrorLogger memoryCache;
    private final TranscoderRegistry transcoderRegistry;
    private final Engine engine;
    private final BitmapPool bitmapPool;
    private final ArrayPool arrayPool;
    private final LoaderRegistry registry;
    private final LoadProviderRegistry decoderRegistry;
    private final WrapperTransformation firstTranscoder;
    private final WrapperTransformation secondTranscoder;

    ImageLoader(Engine engine, ArrayPool arrayPool, BitmapPool bitmapPool, Context context, DecodeFormat decodeFormat) {
        this.memoryCache = new ErrorLogger(4);
        this.transcoderRegistry = new TranscoderRegistry();
        this.engine = engine;
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
        this.registry = new LoaderRegistry(context);
        new Handler(Looper.getMainLooper());
        new PreFiller(arrayPool, bitmapPool, decodeFormat);
        this.decoderRegistry = new LoadProviderRegistry();
        BitmapDecoder streamDecoder = new BitmapDecoder(bitmapPool, decodeFormat, 2);
        this.decoderRegistry.register(InputStream.class, Bitmap.class, streamDecoder);
        BitmapDecoder descriptorDecoder = new BitmapDecoder(bitmapPool, decodeFormat, 0);
        this.decoderRegistry.register(ParcelFileDescriptor.class, Bitmap.class, descriptorDecoder);
        // Joins the stream and descriptor decoders registered just above, so a StreamFileWrapper
        // input is decoded by those same two decoders.
        BitmapDecoder wrapperDecoder = new BitmapDecoder(streamDecoder, descriptorDecoder);
        this.decoderRegistry.register(StreamFileWrapper.class, Bitmap.class, wrapperDecoder);
        GifDecoder gifDecoder = new GifDecoder(context, bitmapPool);
        this.decoderRegistry.register(InputStream.class, FrameDrawable.class, gifDecoder);
        // This StreamFileWrapper to BitmapWrapper entry is the provider StringRequestBuilder asks
        // for; it is built on the wrapper decoder and the frame decoder above.
        this.decoderRegistry.register(StreamFileWrapper.class, BitmapWrapper.class, new GifDecoder(wrapperDecoder, gifDecoder, bitmapPool));
        this.decoderRegistry.register(InputStream.class, File.class, new FileDecoder());
        // Each model type gets a ParcelFileDescriptor loader, an InputStream loader, or both.
        // These defaults go through register, so a module that later registers the same pair
        // replaces them and the displaced factory is released.
        this.register(File.class, ParcelFileDescriptor.class, new LoaderFactory(0));
        this.register(File.class, InputStream.class, new LoaderFactory(5));
        this.register(int.class, ParcelFileDescriptor.class, new LoaderFactory(1));
        this.register(int.class, InputStream.class, new LoaderFactory(6));
        // Integer repeats the int factories so that boxed and primitive models resolve to the same
        // loaders.
        this.register(Integer.class, ParcelFileDescriptor.class, new LoaderFactory(1));
        this.register(Integer.class, InputStream.class, new LoaderFactory(6));
        this.register(String.class, ParcelFileDescriptor.class, new LoaderFactory(2));
        this.register(String.class, InputStream.class, new LoaderFactory(7));
        this.register(Uri.class, ParcelFileDescriptor.class, new LoaderFactory(3));
        this.register(Uri.class, InputStream.class, new LoaderFactory(8));
        this.register(URL.class, InputStream.class, new LoaderFactory(9));
        this.register(RemoteUrl.class, InputStream.class, new UrlLoaderFactory());
        this.register(byte[].class, InputStream.class, new LoaderFactory(4));
        // Both transcoders share one bitmap pool; the second wraps a BitmapDrawableTranscoder so
        // that BitmapWrapper results become LoadedDrawable.
        this.transcoderRegistry.register(Bitmap.class, BitmapDrawableResource.class, new BitmapDrawableTranscoder(context.getResources(), bitmapPool));
        this.transcoderRegistry.register(BitmapWrapper.class, LoadedDrawable.class, new WrappingTranscoder(new BitmapDrawableTranscoder(context.getResources(), bitmapPool)));
        // The two transformations differ only by their second argument. ImageRequestBuilder
        // applies the first through placeholder and the second through centerCrop.
        BitmapTransformation firstTransformation = new BitmapTransformation(bitmapPool, 0);
        this.firstTranscoder = new WrapperTransformation(firstTransformation, bitmapPool);
        BitmapTransformation secondTransformation = new BitmapTransformation(bitmapPool, 1);
        this.secondTranscoder = new WrapperTransformation(secondTransformation, bitmapPool);
    }

    public static ModelLoader getStringLoader(Class dataClass, Context context) {
        // Goes through get, so the first call here can be the one that builds the shared loader.
        return ImageLoader.get(context).registry.loaderFor(String.class, dataClass);
    }

    public static ImageLoader get(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    // The loader keeps the application context rather than the caller's, so it
                    // does not hold on to whichever context first called get.
                    Context applicationContext = context.getApplicationContext();
                    ArrayList modules = new ModuleParser(applicationContext).parse();
                    ImageLoaderBuilder builder = new ImageLoaderBuilder(applicationContext);
                    // each parsed module may change the builder's options
                    Iterator iterator = modules.iterator();
                    while (iterator.hasNext()) {
                        ((ImageModule) iterator.next()).applyOptions(applicationContext, builder);
                    }
                    // Options from every module go into the builder before build, because the
                    // loader is made from them; components come after, because they register into
                    // the built loader.
                    ImageLoader loader = builder.build();
                    Iterator iterator1 = modules.iterator();
                    while (iterator1.hasNext()) {
                        ((ImageModule) iterator1.next()).registerComponents(applicationContext, loader);
                    }
                    // Assigned only after module components are registered, so the unlocked fast
                    // path never sees a partly set up loader.
                    instance = loader;
                }
            }
        }
        return instance;
    }

    public static RequestManager getRequestManagerRetriever(Context context) {
        return RequestManagerRetriever.getInstance().get(context);
    }

    /**
     * Returns whatever the constructor or a module registered for the pair. Example: InputStream
     * and Bitmap give the decoder built with argument 2.
     */
    final LoadProvider getLoadProvider(Class dataClass, Class resourceClass) {
        return this.decoderRegistry.get(dataClass, resourceClass);
    }

    final Target buildTarget(ImageView imageView, Class transcodeClass) {
        Target target;
        // LoadedDrawable is tested first, so it takes this branch even if it is also a Drawable.
        // Example: Bitmap.class gives ImageViewTarget with 0, another Drawable subclass gives
        // ImageViewTarget with 1, and String.class throws.
        if (LoadedDrawable.class.isAssignableFrom(transcodeClass)) {
            target = new DrawableViewTarget(imageView);
        } else if (Bitmap.class.equals(transcodeClass)) {
            target = new ImageViewTarget(imageView, 0);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            target = new ImageViewTarget(imageView, 1);
        }
        return target;
    }

    final ResourceTranscoder getTranscoderFactory() {
        return this.transcoderRegistry.get();
    }

    public final void clearMemory() {
        // The main-thread check runs before either pool is touched.
        Threads.assertMainThread();
        this.arrayPool.clearMemory();
        this.bitmapPool.clearMemory();
    }

    public final BitmapPool getBitmapPool() {
        return this.bitmapPool;
    }

    final WrapperTransformation getFirstTranscoder() {
        return this.firstTranscoder;
    }

    final WrapperTransformation getSecondTranscoder() {
        return this.secondTranscoder;
    }

    final Engine getEngine() {
        return this.engine;
    }

    /**
     * When the registry returns a factory previously held for the same pair, that factory is
     * released.
     */
    public final void register(Class modelClass, Class dataClass, ModelLoaderFactory factory) {
        ModelLoaderFactory previous = this.registry.register(modelClass, dataClass, factory);
        if (previous != null) {
            previous.release();
        }
    }

    /**
     * Passes the same level to both pools, the array pool first.
     */
    public final void trimMemory(int level) {
        Threads.assertMainThread();
        this.arrayPool.trimMemory(level);
        this.bitmapPool.trimMemory(level);
    }
}
