/*
 * Wraps an array of cache files and exposes only the first.
 */
package app.disklrucache;

import java.io.File;

public final class Snapshot {
    private final File[] files;

    Snapshot(File[] files) {
        this.files = files;
    }

    public final File getFile() {
        return this.files[0];
    }
}
