package drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import resource.WebMessageHandler;

/**
 * A drawable that the image loader made; as a resource it holds itself.
 */
public abstract class LoadedDrawable extends BitmapDrawable implements WebMessageHandler {
    protected LoadedDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    @Override
    public Object get() {
        return this;
    }

    @Override
    public int getSize() {
        return getBitmap().getByteCount();
    }

    @Override
    public void recycle() {
    }
}
