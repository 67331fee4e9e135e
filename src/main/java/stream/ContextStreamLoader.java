/*
 * Gives the base loader its two sources. A string is read as an asset path from the application's
 * AssetManager, and a Uri is read through the context. The constructor and both sources pass kind
 * 1.
 */
package stream;

import android.content.Context;
import android.net.Uri;

import fetch.AssetSource;
import fetch.UriSource;
import model.DetialClickListener;
import model.ModelLoader;

/**
 * Loads a Uri as an InputStream.
 */
public final class ContextStreamLoader extends DetialClickListener {
    public ContextStreamLoader(Context context, ModelLoader urlLoader) {
        super(context, urlLoader, 1);
    }

    @Override
    protected final AssetSource createStringLoader(Context context, String str) {
        return new AssetSource(context.getApplicationContext().getAssets(), str, 1);
    }

    @Override
    protected final UriSource createUriLoader(Context context, Uri uri) {
        return new UriSource(context, uri, 1);
    }
}
