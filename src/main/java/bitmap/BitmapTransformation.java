package bitmap;

import android.graphics.Bitmap;

import e5.AppUtils;
import pool.BitmapPool;
import resource.WebMessageHandler;
import transform.Transformation2;

/**
 * Fits a bitmap into the target size keeping its proportions (kind 0), or crops it to fill the
 * target size (kind 1). A target without a size yet leaves the bitmap as it is.
 */
public final class BitmapTransformation implements Transformation2 {
    private final BitmapPool bitmapPool;
    private final int kind;

    public BitmapTransformation(BitmapPool bitmapPool, int kind) {
        this.bitmapPool = bitmapPool;
        this.kind = kind;
    }

    @Override
    public final String getId() {
        return kind == 0 ? "FitCenter" : "CenterCrop";
    }

    @Override
    public final WebMessageHandler transform(WebMessageHandler resource, int outWidth, int outHeight) {
        if (outWidth <= 0 || outHeight <= 0) {
            return resource;
        }
        Bitmap source = (Bitmap) resource.get();
        Bitmap result;
        if (kind == 0) {
            result = AppUtils.resizeToFit(outWidth, outHeight, source, bitmapPool);
        } else {
            Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
            result = AppUtils.centerCrop(bitmapPool.get(outWidth, outHeight, config), source, outWidth, outHeight);
        }
        return result == source ? resource : new PooledBitmap(result, bitmapPool);
    }
}
