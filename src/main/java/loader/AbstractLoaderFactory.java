/*
 * Loader built from a context and a source model loader. Both of its source hooks throw
 * AbstractMethodError, so any path that reaches them fails at that point.
 */
package loader;

import android.content.Context;
import android.net.Uri;

import fetch.AssetSource;
import fetch.UriSource;

import model.DetialClickListener;
import model.ModelLoader;

public final class AbstractLoaderFactory extends DetialClickListener {
    protected AssetSource createStringLoader(Context context, String str) {
        throw new AbstractMethodError();
    }

    protected UriSource createUriLoader(Context context, Uri uri) {
        throw new AbstractMethodError();
    }

    protected AbstractLoaderFactory() {
        // Passes null for both the context and the loader, together with 0.
        super(null, null, 0);
    }

    public AbstractLoaderFactory(Context context, ModelLoader signalReading) {
        super(context, signalReading, 0);
    }
}
