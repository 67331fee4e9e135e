/*
 * Gives out the temporary file for one in-progress write to an Entry and ends that write through
 * DiskLruCache.completeEdit, either as a commit or as an abort. writtenFlags exists only while the
 * entry is not yet readable, and it records which value slots were handed a file.
 */
package app.disklrucache;

import java.io.File;
import java.io.IOException;

public final class Editor {
    final Entry entry;
    final DiskLruCache cache;
    private boolean hasWritten;
    final boolean[] writtenFlags;

    Editor(DiskLruCache diskLruCache, Entry entry) {
        this.cache = diskLruCache;
        this.entry = entry;
        this.writtenFlags = entry.readable ? null : new boolean[diskLruCache.valueCount];
    }

    /**
     * Commits this edit.
     */
    public final void commit() throws IOException {
        DiskLruCache.completeEdit(this.cache, this, true);
        // Set only after completeEdit returns, so a commit that throws still leaves
        // abortUnlessCommitted free to abort.
        this.hasWritten = true;
    }

    /**
     * Aborts this edit.
     */
    public final void abort() throws IOException {
        DiskLruCache.completeEdit(this.cache, this, false);
    }

    /**
     * Aborts when no commit has completed and discards any IOException from the abort, so it can
     * run during cleanup without throwing.
     */
    public final void abortUnlessCommitted() {
        if (!this.hasWritten) {
            try {
                abort();
            } catch (IOException ignored) {
            }
        }
    }

    public final File newFile() {
        synchronized (this.cache) {
            // An editor whose entry has since passed to another editor, or to none, may not write.
            if (this.entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            if (!this.entry.readable) {
                this.writtenFlags[0] = true;
            }
            File dirtyFile = this.entry.dirtyFiles[0];
            if (!this.cache.directory.exists()) {
                this.cache.directory.mkdirs();
            }
            return dirtyFile;
        }
    }
}
