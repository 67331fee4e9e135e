/*
 * Returns the wrapped drawable as the resource object and reports the drawable's own size. recycle
 * does nothing, so the bitmap stays as it is.
 */
package frames;

import resource.WebMessageHandler;

/**
 * A gif drawable as a resource.
 */
public class FrameDrawableResource implements WebMessageHandler {
    private final FrameDrawable drawable;

    public FrameDrawableResource(FrameDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Object get() {
        return drawable;
    }

    @Override
    public int getSize() {
        return drawable.getSize();
    }

    @Override
    public void recycle() {
    }
}
