/*
 * Dispatches a Uri model by scheme in a fixed order: local schemes first, with the asset prefix
 * tested before the general Uri source, then web addresses; anything else fails. Subclasses supply
 * the asset and Uri sources, and web loading needs the url loader given at construction.
 */
package model;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import fetch.AssetSource;
import fetch.UriSource;

/**
 * Loads a Uri: an asset (file:///android_asset/...) through createStringLoader, a local file,
 * content or resource Uri through createUriLoader, and an http(s) address through the url loader.
 */
public abstract class DetialClickListener implements ModelLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final Context context;
    private final ModelLoader urlLoader;

    protected DetialClickListener(Context context, ModelLoader urlLoader, int kind) {
        this.context = context;
        this.urlLoader = urlLoader;
    }

    protected abstract AssetSource createStringLoader(Context context, String str);

    protected abstract UriSource createUriLoader(Context context, Uri uri);

    @Override
    public Object loadData(Object model) throws Exception {
        Uri uri = (Uri) model;
        String scheme = uri.getScheme();
        if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
            // Only a file Uri can carry this prefix, and it is tested first because the branch
            // below would otherwise receive it.
            if (uri.toString().startsWith(ASSET_PREFIX)) {
                return createStringLoader(context, uri.toString().substring(ASSET_PREFIX.length())).loadData();
            }
            return createUriLoader(context, uri).loadData();
        }
        if (urlLoader != null && ("http".equals(scheme) || "https".equals(scheme))) {
            return urlLoader.loadData(new RemoteUrl(uri.toString()));
        }
        // Reached for a null scheme, any other scheme, or http(s) when no url loader was given.
        throw new IOException("Unsupported uri: " + uri);
    }
}
