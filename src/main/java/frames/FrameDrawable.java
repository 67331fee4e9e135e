package frames;

import android.graphics.Bitmap;

import drawable.LoadedDrawable;
import transform.Transformation2;

/**
 * The drawable of a loaded gif; it shows the gif's first frame. A transformed copy keeps the
 * transformation and the drawable it was made from.
 */
public class FrameDrawable extends LoadedDrawable {
    private final Bitmap frame;
    private final Transformation2 transformation;
    private final FrameDrawable original;

    public FrameDrawable(Bitmap frame, Transformation2 transformation, FrameDrawable original) {
        super(null, frame);
        this.frame = frame;
        this.transformation = transformation;
        this.original = original;
    }

    public Bitmap getFrame() {
        return frame;
    }
}
