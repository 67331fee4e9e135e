package model;

import android.net.Uri;

import java.io.File;

/**
 * Turns a File (kind 0) or a string (kind 1) into a Uri and hands it to the Uri loader.
 */
public class DelegatingLoader implements ModelLoader {
    private final ModelLoader uriLoader;
    private final int kind;

    public DelegatingLoader(ModelLoader uriLoader, int kind) {
        this.uriLoader = uriLoader;
        this.kind = kind;
    }

    @Override
    public Object loadData(Object model) throws Exception {
        Uri uri;
        if (kind == 0) {
            uri = Uri.fromFile((File) model);
        } else {
            // A path without a scheme is a local file.
            String string = (String) model;
            uri = string.startsWith("/") ? Uri.fromFile(new File(string)) : Uri.parse(string);
            if (uri.getScheme() == null) {
                uri = Uri.fromFile(new File(string));
            }
        }
        return uriLoader.loadData(uri);
    }
}
