/*
 * Applies one bitmap transformation to whichever side of an image-or-gif wrapper is set. The
 * bitmap side gets it directly, and the gif side gets it through a MultiTransformation built from
 * the same transformation and pool. The id is the bitmap transformation's, so both paths report
 * one id. An unchanged result returns the original wrapper; a changed one returns a new wrapper
 * holding only the transformed side.
 */
package wrapper;

import bitmap.BitmapTransformation;
import pool.BitmapPool;
import resource.WebMessageHandler;
import transform.MultiTransformation;
import transform.Transformation2;

/**
 * Applies a bitmap transformation to an image-or-gif wrapper: to the bitmap, or to the gif's frame.
 */
public final class WrapperTransformation implements Transformation2 {
    private final BitmapTransformation bitmapTransformation;
    private final MultiTransformation gifTransformation;

    public WrapperTransformation(BitmapTransformation bitmapTransformation, BitmapPool bitmapPool) {
        this.bitmapTransformation = bitmapTransformation;
        this.gifTransformation = new MultiTransformation(bitmapTransformation, bitmapPool);
    }

    @Override
    public final String getId() {
        return bitmapTransformation.getId();
    }

    @Override
    public final WebMessageHandler transform(WebMessageHandler resource, int outWidth, int outHeight) {
        BitmapWrapper wrapper = (BitmapWrapper) resource.get();
        if (wrapper.getBitmapResource() != null) {
            WebMessageHandler transformed = bitmapTransformation.transform(wrapper.getBitmapResource(), outWidth, outHeight);
            // This is an identity check. The same resource back means nothing changed, so the
            // caller's wrapper is reused; otherwise the new wrapper carries only the transformed
            // bitmap.
            return transformed == wrapper.getBitmapResource() ? resource : new BitmapWrapper(transformed, null);
        }
        // This is reached only when the bitmap side is null, so the gif side is taken to be set.
        WebMessageHandler transformed = gifTransformation.transform(wrapper.getGifResource(), outWidth, outHeight);
        return transformed == wrapper.getGifResource() ? resource : new BitmapWrapper(null, transformed);
    }
}
