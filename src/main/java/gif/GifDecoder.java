/*
 * Works in one of two modes, set by the constructor used. With a context, decode reads a whole
 * stream with BitmapFactory and wraps the bitmap as a frame drawable. With an image decoder and a
 * nested gif decoder, decode looks at the first three bytes and sends the stream to one of them.
 * It wraps the result in a BitmapWrapper and leaves the other slot null. getId follows the same
 * mode.
 */
package gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import bitmap.BitmapDecoder;
import frames.FrameDrawable;
import frames.FrameDrawableResource;
import model.StreamFileWrapper;
import pool.BitmapPool;
import provider.LoadProvider;
import resource.WebMessageHandler;
import transform.ResourceDecoder;
import wrapper.BitmapWrapper;

/**
 * With a context: decodes a gif stream into a FrameDrawableResource (the first frame is shown).
 * With two decoders: decodes a StreamFileWrapper into a BitmapWrapper, through the gif decoder
 * when the stream starts with "GIF", else through the still-image decoder.
 */
public final class GifDecoder implements LoadProvider, ResourceDecoder {
    private final Context context;
    private final BitmapDecoder imageDecoder;
    private final GifDecoder gifDecoder;
    private final BitmapPool bitmapPool;

    public GifDecoder(Context context, BitmapPool bitmapPool) {
        this.context = context;
        this.imageDecoder = null;
        this.gifDecoder = null;
        this.bitmapPool = bitmapPool;
    }

    public GifDecoder(BitmapDecoder imageDecoder, GifDecoder gifDecoder, BitmapPool bitmapPool) {
        this.context = null;
        this.imageDecoder = imageDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final ResourceDecoder getSourceDecoder() {
        return this;
    }

    @Override
    public final WebMessageHandler decode(int width, int height, Object source) throws IOException {
        // A null imageDecoder selects the single-frame mode; context is not used in decode.
        if (imageDecoder == null) {
            InputStream stream = (InputStream) source;
            Bitmap frame;
            try {
                frame = BitmapFactory.decodeStream(stream);
            } finally {
                // The stream is closed even when decoding throws.
                stream.close();
            }
            // BitmapFactory gives null for data it cannot decode; turning that into an IOException
            // lets the Engine report a failure.
            if (frame == null) {
                throw new IOException("Not a gif");
            }
            return new FrameDrawableResource(new FrameDrawable(frame, null, null));
        }
        StreamFileWrapper wrapper = (StreamFileWrapper) source;
        // Without a stream, the wrapper goes to the image decoder unchanged and the GIF check is
        // skipped.
        if (wrapper.getStream() == null) {
            return new BitmapWrapper(imageDecoder.decode(width, height, wrapper), null);
        }
        // The buffer makes mark and reset possible, so the three header bytes can be read and then
        // given back.
        InputStream stream = new BufferedInputStream(wrapper.getStream());
        stream.mark(3);
        byte[] header = new byte[3];
        // read may return fewer than three bytes. Any short read falls through to the image
        // decoder.
        int read = stream.read(header);
        stream.reset();
        if (read == 3 && header[0] == 'G' && header[1] == 'I' && header[2] == 'F') {
            // The nested decoder gets the buffered stream, moved back to its first byte.
            return new BitmapWrapper(null, gifDecoder.decode(width, height, stream));
        }
        // A new wrapper holds the buffered stream, because the original stream has already been
        // partly read into the buffer.
        return new BitmapWrapper(imageDecoder.decode(width, height, new StreamFileWrapper(stream, null)), null);
    }

    @Override
    public final String getId() {
        // The two ids keep the results of the two modes apart.
        return imageDecoder == null ? "GifDecoder" : "GifBitmapWrapperDecoder";
    }
}
