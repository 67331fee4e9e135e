package cache;

import java.io.File;

import transform.Key;

/**
 * A disk cache of loaded images: the file kept for a key, storing an entry through its writer, and
 * dropping an entry.
 */
public interface BooleanCallback {
    File getCacheFile(Key key);

    void onResult(Key key, AgreementDialogListener writer);

    void onCancel(Key key);
}
