package stream;

import java.io.ByteArrayInputStream;
import java.net.URL;

import model.ModelLoader;
import model.RemoteUrl;

/**
 * Loads a byte array (no url loader) or a URL (through the url loader) as an InputStream.
 */
public final class StreamLoader implements ModelLoader {
    private final ModelLoader urlLoader;

    public StreamLoader() {
        this.urlLoader = null;
    }

    public StreamLoader(ModelLoader urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public final Object loadData(Object model) throws Exception {
        if (urlLoader == null) {
            return new ByteArrayInputStream((byte[]) model);
        }
        return urlLoader.loadData(new RemoteUrl(((URL) model).toString()));
    }
}
