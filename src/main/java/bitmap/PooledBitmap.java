/*
 * Wraps a bitmap as a loaded resource: its size is the bitmap's byte count, and recycling hands
 * the bitmap to the pool given at construction.
 */
package bitmap;

import android.graphics.Bitmap;

import pool.BitmapPool;
import resource.WebMessageHandler;

/**
 * A decoded bitmap; recycling gives it back to the pool.
 */
public class PooledBitmap implements WebMessageHandler {
    private final Bitmap bitmap;
    private final BitmapPool bitmapPool;

    public PooledBitmap(Bitmap bitmap, BitmapPool bitmapPool) {
        this.bitmap = bitmap;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Object get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        // getByteCount follows the bitmap's current dimensions and pixel config.
        return bitmap.getByteCount();
    }

    @Override
    public void recycle() {
        bitmapPool.put(bitmap);
    }
}
