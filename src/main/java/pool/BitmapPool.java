package pool;

import android.graphics.Bitmap;

/**
 * The image loader's bitmap pool. It keeps no bitmaps: get finds none, so callers allocate, and a
 * bitmap given back is recycled.
 */
public class BitmapPool {
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return null;
    }

    public boolean put(Bitmap bitmap) {
        bitmap.recycle();
        return true;
    }

    public void clearMemory() {
    }

    public void trimMemory(int level) {
    }
}
