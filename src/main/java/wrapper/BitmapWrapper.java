/*
 * Resource that pairs a still-image resource with a gif resource, one of which is normally null.
 * get() returns the wrapper itself, so transcoders and transformations cast it back and use
 * whichever side is set.
 */
package wrapper;

import resource.WebMessageHandler;

/**
 * A decoded image that is either a still bitmap or a gif; as a resource it holds itself.
 */
public class BitmapWrapper implements WebMessageHandler {
    private final WebMessageHandler bitmapResource;
    private final WebMessageHandler gifResource;

    public BitmapWrapper(WebMessageHandler bitmapResource, WebMessageHandler gifResource) {
        this.bitmapResource = bitmapResource;
        this.gifResource = gifResource;
    }

    public WebMessageHandler getBitmapResource() {
        return bitmapResource;
    }

    public WebMessageHandler getGifResource() {
        return gifResource;
    }

    @Override
    public Object get() {
        return this;
    }

    @Override
    public int getSize() {
        // Reports the bitmap side's size when it is set, else the gif side's, so at least one side
        // must be non-null.
        return bitmapResource != null ? bitmapResource.getSize() : gifResource.getSize();
    }

    @Override
    public void recycle() {
        // Recycles each side that is set, both of them if both are.
        if (bitmapResource != null) {
            bitmapResource.recycle();
        }
        if (gifResource != null) {
            gifResource.recycle();
        }
    }
}
