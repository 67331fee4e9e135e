package fetch;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;

/**
 * Opens a local Uri (file, content, android.resource) through the content resolver: as a file
 * descriptor (kind 0) or as a stream (kind 1).
 */
public class UriSource {
    private final Context context;
    private final Uri uri;
    private final int kind;

    public UriSource(Context context, Uri uri, int kind) {
        this.context = context;
        this.uri = uri;
        this.kind = kind;
    }

    public Object loadData() throws FileNotFoundException {
        if (kind == 0) {
            return context.getContentResolver().openFileDescriptor(uri, "r");
        }
        return context.getContentResolver().openInputStream(uri);
    }
}
