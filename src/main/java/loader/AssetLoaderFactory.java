/*
 * Supplies both source hooks: string models open as entries in the app's assets, and Uri models
 * open through UriSource with the given context.
 */
package loader;

import android.content.Context;
import android.net.Uri;

import fetch.AssetSource;
import fetch.UriSource;

import model.DetialClickListener;
import model.ModelLoader;

public final class AssetLoaderFactory extends DetialClickListener {
    public AssetLoaderFactory(Context context, ModelLoader signalReading) {
        super(context, signalReading, 0);
    }

    @Override
    protected final AssetSource createStringLoader(Context context, String str) {
        // The AssetManager comes from the application context rather than directly from the passed
        // context.
        return new AssetSource(context.getApplicationContext().getAssets(), str, 0);
    }

    @Override
    protected final UriSource createUriLoader(Context context, Uri uri) {
        return new UriSource(context, uri, 0);
    }
}
