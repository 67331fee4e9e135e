package prefill;

import memory.ArrayPool;
import pool.BitmapPool;
import transform.DecodeFormat;

/**
 * Would fill the pools with bitmaps ahead of use; the loader's pools keep nothing, so it only holds
 * them.
 */
public final class PreFiller {
    private final ArrayPool memoryCache;
    private final BitmapPool bitmapPool;
    private final DecodeFormat decodeFormat;

    public PreFiller(ArrayPool memoryCache, BitmapPool bitmapPool, DecodeFormat decodeFormat) {
        this.memoryCache = memoryCache;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = decodeFormat;
    }
}
