/*
 * Builds a StringRequestBuilder whose load provider combines two model loaders with ImageLoader's
 * StreamFileWrapper to BitmapWrapper decoder and its transcoder.
 */
package app.image;

import android.content.Context;

import manager.LifecycleHandle;
import manager.RequestTracker;
import model.CombinedModelLoader;
import model.ModelLoader;
import model.StreamFileWrapper;
import provider.CompositeLoadProvider;
import provider.LoadProvider;
import transcode.ResourceTranscoder;
import wrapper.BitmapWrapper;

public final class StringRequestBuilder
        extends ImageRequestBuilder {
    StringRequestBuilder(ModelLoader primaryLoader, ModelLoader secondaryLoader, Context context, ImageLoader imageLoader, RequestTracker requestTracker, LifecycleHandle lifecycle) {
        super(context, StringRequestBuilder.createLoader(primaryLoader, secondaryLoader, imageLoader), imageLoader, requestTracker, lifecycle);
    }

    private static CompositeLoadProvider createLoader(ModelLoader primaryLoader, ModelLoader secondaryLoader, ImageLoader imageLoader) {
        // When both loaders are null there is nothing to load from, so the parent constructor
        // receives a null provider.
        if (primaryLoader == null && secondaryLoader == null) {
            return null;
        }
        ResourceTranscoder transcoder = imageLoader.getTranscoderFactory();
        LoadProvider loadProvider = imageLoader.getLoadProvider(StreamFileWrapper.class, BitmapWrapper.class);
        // Either loader may be null here, as long as the other is not.
        CombinedModelLoader modelLoader = new CombinedModelLoader(primaryLoader, secondaryLoader);
        return new CompositeLoadProvider(modelLoader, transcoder, loadProvider);
    }
}
