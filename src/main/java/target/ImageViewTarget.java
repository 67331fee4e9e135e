package target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import ui.transition.Transition;

/**
 * Shows the result in an ImageView: a Bitmap (kind 0) or a Drawable (kind 1). The transition may
 * set it itself; otherwise the target sets it.
 */
public class ImageViewTarget extends ViewTarget {
    private final int kind;

    public ImageViewTarget(ImageView view, int kind) {
        super(view);
        this.kind = kind;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // A later request into the same view has replaced this one.
        if (view.getTag() != this) {
            return;
        }
        if (transition != null && transition.apply(resource, this)) {
            return;
        }
        if (kind == 0) {
            ((ImageView) view).setImageBitmap((Bitmap) resource);
        } else {
            ((ImageView) view).setImageDrawable((Drawable) resource);
        }
    }

    /**
     * The view keeps what it shows.
     */
    @Override
    public void onLoadFailed(Exception e) {
        if (view.getTag() != this) {
            return;
        }
        Log.w("ImageLoader", "Load failed", e);
    }
}
