package resource;

/**
 * A loaded resource (a bitmap, a drawable) that the image loader hands from decoder to
 * transformation to transcoder.
 */
public interface WebMessageHandler {
    Object get();

    int getSize();

    void recycle();
}
