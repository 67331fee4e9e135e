/*
 * The loader it builds treats every model as a RemoteUrl and returns the stream from its
 * openStream. The factory keeps no state, so release has nothing to do.
 */
package url;

import android.content.Context;

import model.LoaderRegistry;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.RemoteUrl;

/**
 * Builds the loader that fetches a RemoteUrl over HTTP as an InputStream.
 */
public final class UrlLoaderFactory implements ModelLoaderFactory {
    @Override
    public final ModelLoader create(Context context, LoaderRegistry registry) {
        return new ModelLoader() {
            @Override
            public Object loadData(Object model) throws Exception {
                // Any model that is not a RemoteUrl fails here with ClassCastException.
                return ((RemoteUrl) model).openStream();
            }
        };
    }

    @Override
    public final void release() {
    }
}
