package target;

import android.widget.ImageView;

/**
 * Shows a loaded drawable in an ImageView.
 */
public class DrawableViewTarget extends ImageViewTarget {
    public DrawableViewTarget(ImageView view) {
        super(view, 1);
    }
}
