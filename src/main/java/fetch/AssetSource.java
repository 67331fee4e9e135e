package fetch;

import android.content.res.AssetManager;

import java.io.IOException;

/**
 * Opens an asset: as a file descriptor (kind 0) or as a stream (kind 1).
 */
public class AssetSource {
    private final AssetManager assets;
    private final String path;
    private final int kind;

    public AssetSource(AssetManager assets, String path, int kind) {
        this.assets = assets;
        this.path = path;
        this.kind = kind;
    }

    public Object loadData() throws IOException {
        if (kind == 0) {
            return assets.openFd(path).getParcelFileDescriptor();
        }
        return assets.open(path);
    }
}
