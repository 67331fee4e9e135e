/*
 * Turns a still image into a PooledBitmap that is tied to the given BitmapPool. The kind, fixed at
 * construction, decides how decode reads its source. Kind 2 decodes an InputStream and kind 0
 * decodes a ParcelFileDescriptor. Kind 1 is a composite that passes a StreamFileWrapper on to one
 * of its two inner decoders. The class is also its own source decoder, and getId includes the
 * kind, so each kind gets a different id.
 */
package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

import model.StreamFileWrapper;
import pool.BitmapPool;
import provider.LoadProvider;
import resource.WebMessageHandler;
import transform.DecodeFormat;
import transform.ResourceDecoder;

/**
 * Decodes a still image into a PooledBitmap: from an InputStream (kind 2), from a
 * ParcelFileDescriptor (kind 0), or from a StreamFileWrapper through the two decoders it wraps
 * (the stream when there is one).
 */
public final class BitmapDecoder implements LoadProvider, ResourceDecoder {
    private final int kind;
    private final BitmapPool bitmapPool;
    private final DecodeFormat decodeFormat;
    private final BitmapDecoder streamDecoder;
    private final BitmapDecoder descriptorDecoder;

    public BitmapDecoder(BitmapPool bitmapPool, DecodeFormat decodeFormat, int kind) {
        this.kind = kind;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = decodeFormat;
        this.streamDecoder = null;
        this.descriptorDecoder = null;
    }

    /**
     * The composite takes its pool and format from the stream decoder. Its descriptor decoder is
     * only reached through decode.
     */
    public BitmapDecoder(BitmapDecoder streamDecoder, BitmapDecoder descriptorDecoder) {
        this.kind = 1;
        this.bitmapPool = streamDecoder.bitmapPool;
        this.decodeFormat = streamDecoder.decodeFormat;
        this.streamDecoder = streamDecoder;
        this.descriptorDecoder = descriptorDecoder;
    }

    @Override
    public final ResourceDecoder getSourceDecoder() {
        return this;
    }

    @Override
    public final WebMessageHandler decode(int width, int height, Object source) throws IOException {
        // The composite prefers the wrapper's stream and falls back to the file descriptor only
        // when the stream is null.
        if (kind == 1) {
            StreamFileWrapper wrapper = (StreamFileWrapper) source;
            if (wrapper.getStream() != null) {
                return streamDecoder.decode(width, height, wrapper.getStream());
            }
            return descriptorDecoder.decode(width, height, wrapper.getFileDescriptor());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // PREFER_RGB_565 asks for 2 bytes per pixel. Any other format, null included, asks for
        // ARGB_8888 at 4 bytes per pixel.
        options.inPreferredConfig = decodeFormat == DecodeFormat.PREFER_RGB_565
                ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        Bitmap bitmap;
        if (kind == 2) {
            InputStream stream = (InputStream) source;
            try {
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } finally {
                // The decoder owns its source: the stream is closed even when decoding throws.
                stream.close();
            }
        } else {
            ParcelFileDescriptor descriptor = (ParcelFileDescriptor) source;
            try {
                bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            } finally {
                descriptor.close();
            }
        }
        // BitmapFactory returns null for data it cannot decode. This is turned into an IOException
        // so callers never receive an empty PooledBitmap.
        if (bitmap == null) {
            throw new IOException("Not an image");
        }
        return new PooledBitmap(bitmap, bitmapPool);
    }

    @Override
    public final String getId() {
        // Example: the stream decoder's id is "BitmapDecoder2" and the composite's is
        // "BitmapDecoder1".
        return "BitmapDecoder" + kind;
    }
}
