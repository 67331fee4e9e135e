package modules;

import android.content.Context;

import app.image.ImageLoader;
import app.image.ImageLoaderBuilder;

/**
 * A module named in the manifest (meta-data with the value "ImageModule") that adjusts the image
 * loader: its options before it is built, its components after.
 */
public interface ImageModule {
    void applyOptions(Context context, ImageLoaderBuilder builder);

    void registerComponents(Context context, ImageLoader imageLoader);
}
