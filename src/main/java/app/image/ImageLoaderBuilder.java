package app.image;

import android.content.Context;

import engine.Engine;
import memory.ArrayPool;
import pool.BitmapPool;
import transform.DecodeFormat;

/**
 * Builds the ImageLoader with its engine, memory cache and bitmap pool.
 */
public final class ImageLoaderBuilder {
    private final Context context;

    public ImageLoaderBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    final ImageLoader build() {
        return new ImageLoader(new Engine(), new ArrayPool(), new BitmapPool(), context, DecodeFormat.PREFER_RGB_565);
    }
}
