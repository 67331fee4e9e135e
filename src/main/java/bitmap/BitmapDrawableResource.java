package bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;

import drawable.LoadedDrawable;

/**
 * The drawable of a loaded still image.
 */
public class BitmapDrawableResource extends LoadedDrawable {
    public BitmapDrawableResource(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}
