/*
 * Turns a decoded resource holding a Bitmap into a BitmapDrawableResource tied to the given
 * Resources, so a target receives a drawable rather than a raw bitmap.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;

import bitmap.BitmapDrawableResource;
import pool.BitmapPool;
import resource.WebMessageHandler;

/**
 * Turns a decoded bitmap into a BitmapDrawableResource.
 */
public final class BitmapDrawableTranscoder implements ResourceTranscoder {
    private final Resources resources;
    private final BitmapPool bitmapPool;

    public BitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final WebMessageHandler transcode(WebMessageHandler resource) {
        // The resource's get() must return a Bitmap, or this cast throws ClassCastException.
        return new BitmapDrawableResource(resources, (Bitmap) resource.get());
    }
}
