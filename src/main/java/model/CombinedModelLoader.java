package model;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * Loads a model as a StreamFileWrapper: the stream from the first loader, or, when that fails or
 * is missing, the file descriptor from the second.
 */
public class CombinedModelLoader implements ModelLoader {
    private final ModelLoader streamLoader;
    private final ModelLoader fileDescriptorLoader;

    public CombinedModelLoader(ModelLoader streamLoader, ModelLoader fileDescriptorLoader) {
        this.streamLoader = streamLoader;
        this.fileDescriptorLoader = fileDescriptorLoader;
    }

    @Override
    public Object loadData(Object model) throws Exception {
        InputStream stream = null;
        Exception failure = null;
        if (streamLoader != null) {
            try {
                stream = (InputStream) streamLoader.loadData(model);
            } catch (Exception e) {
                failure = e;
            }
        }
        ParcelFileDescriptor fileDescriptor = null;
        if (stream == null) {
            if (fileDescriptorLoader == null) {
                throw failure != null ? failure : new IllegalArgumentException("No loader for " + model);
            }
            fileDescriptor = (ParcelFileDescriptor) fileDescriptorLoader.loadData(model);
        }
        return new StreamFileWrapper(stream, fileDescriptor);
    }
}
