package transcode;

import resource.WebMessageHandler;
import wrapper.BitmapWrapper;

/**
 * Turns an image-or-gif wrapper into a drawable: the image through the bitmap transcoder, the gif
 * as it is (its drawable already is one).
 */
public final class WrappingTranscoder implements ResourceTranscoder {
    private final ResourceTranscoder bitmapTranscoder;

    public WrappingTranscoder(ResourceTranscoder bitmapTranscoder) {
        this.bitmapTranscoder = bitmapTranscoder;
    }

    @Override
    public final WebMessageHandler transcode(WebMessageHandler resource) {
        BitmapWrapper wrapper = (BitmapWrapper) resource.get();
        if (wrapper.getBitmapResource() != null) {
            return bitmapTranscoder.transcode(wrapper.getBitmapResource());
        }
        return wrapper.getGifResource();
    }
}
