/*
 * Builds a model loader chosen by a fixed integer id. Most branches wire the new loader to one
 * taken from the registry, which turns Uri or RemoteUrl models into a ParcelFileDescriptor or an
 * InputStream. Each create call returns a fresh instance, and the factory keeps no state besides
 * the id.
 */
package loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

import model.LoaderRegistry;
import model.ModelLoaderFactory;
import model.RemoteUrl;
import model.ModelLoader;

import stream.ContextStreamLoader;
import stream.StreamLoader;

public final class LoaderFactory implements ModelLoaderFactory {
    /**
     * Selects the branch in create and is fixed at construction.
     */
    public final int id;

    public LoaderFactory(int i) {
        this.id = i;
    }

    @Override
    public final ModelLoader create(Context context, LoaderRegistry registry) {
        // Ids 0-2 and 5-7 build the same three loader types, over file descriptors and over
        // streams respectively. Ids 3 and 8 use RemoteUrl sources.
        switch (this.id) {
            case 0:
                return new PrimaryUriLoader(registry.loaderFor(Uri.class, ParcelFileDescriptor.class));
            case 1:
                return new AbstractLoaderFactory(context, registry.loaderFor(Uri.class, ParcelFileDescriptor.class));
            case 2:
                return new SecondaryUriLoader(registry.loaderFor(Uri.class, ParcelFileDescriptor.class));
            case 3:
                return new AssetLoaderFactory(context, registry.loaderFor(RemoteUrl.class, ParcelFileDescriptor.class));
            case 4:
                // The only branch that asks the registry for nothing.
                return new StreamLoader();
            case 5:
                return new PrimaryUriLoader(registry.loaderFor(Uri.class, InputStream.class));
            case 6:
                return new AbstractLoaderFactory(context, registry.loaderFor(Uri.class, InputStream.class));
            case 7:
                return new SecondaryUriLoader(registry.loaderFor(Uri.class, InputStream.class));
            case 8:
                return new ContextStreamLoader(context, registry.loaderFor(RemoteUrl.class, InputStream.class));
            default:
                // Covers id 9 and every other value, negatives included, and wraps the registry's
                // RemoteUrl-to-stream loader.
                return new StreamLoader(registry.loaderFor(RemoteUrl.class, InputStream.class));
        }
    }

    @Override
    public final void release() {
    }
}
