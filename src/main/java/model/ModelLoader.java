package model;

/**
 * Turns a model (a string, Uri, File, URL...) into the data that the decoders read: an
 * InputStream, a ParcelFileDescriptor or a StreamFileWrapper. It runs off the main thread.
 */
public interface ModelLoader {
    Object loadData(Object model) throws Exception;
}
