/*
 * Serves as its own load provider. decode copies the source InputStream into a new temp file in 8
 * KB chunks and wraps the file in a resource. The resource's size is the file length, and
 * recycling it deletes the file.
 */
package file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import provider.LoadProvider;
import resource.WebMessageHandler;
import transform.ResourceDecoder;

/**
 * Saves a stream into a temporary file and gives the File as the resource (downloads).
 */
public final class FileDecoder implements LoadProvider, ResourceDecoder {
    @Override
    public final ResourceDecoder getSourceDecoder() {
        return this;
    }

    @Override
    public final WebMessageHandler decode(int width, int height, Object source) throws IOException {
        final File file = File.createTempFile("image", null);
        // try-with-resources closes both the source and the file stream, whether the copy succeeds
        // or fails. The source must be an InputStream.
        try (InputStream in = (InputStream) source; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // After a failed copy the partial file is deleted before the exception is rethrown, so
            // only complete files are returned as resources.
            file.delete();
            throw e;
        }
        return new WebMessageHandler() {
            @Override
            public Object get() {
                return file;
            }

            @Override
            public int getSize() {
                return (int) file.length();
            }

            @Override
            public void recycle() {
                file.delete();
            }
        };
    }

    @Override
    public final String getId() {
        // This id keeps this decoder's results apart from those of other decoders.
        return "FileDecoder";
    }
}
