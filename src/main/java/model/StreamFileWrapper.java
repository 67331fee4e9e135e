package model;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * The data of one image: a stream, a file descriptor, or both; decoders read the stream first.
 */
public class StreamFileWrapper {
    private final InputStream stream;
    private final ParcelFileDescriptor fileDescriptor;

    public StreamFileWrapper(InputStream stream, ParcelFileDescriptor fileDescriptor) {
        this.stream = stream;
        this.fileDescriptor = fileDescriptor;
    }

    public InputStream getStream() {
        return stream;
    }

    public ParcelFileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }
}
