/*
 * Holds the per-key state for the disk cache: a clean file and a .tmp file for each of valueCount
 * slots, the recorded lengths, whether the entry is readable, and the Editor currently writing it,
 * if any. Journal lengths are read in through setLengths and written out through joinLengths.
 */
package app.disklrucache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class Entry {
    final DiskLruCache cache;
    final String key;

    /**
     * Lengths of this entry's files.
     */
    final long[] lengths;

    boolean readable;

    /**
     * The ongoing edit.
     */
    Editor currentEditor;

    /**
     * The backend files.
     */
    File[] dirtyFiles;
    File[] cleanFiles;

    Entry(DiskLruCache diskLruCache, String key) {
        this.cache = diskLruCache;
        this.key = key;
        this.lengths = new long[diskLruCache.valueCount];
        this.cleanFiles = new File[diskLruCache.valueCount];
        this.dirtyFiles = new File[diskLruCache.valueCount];

        /*
        Backend files are attached to key + "." + i for clean files
        and key + "." + i + ".tmp" for temporary files
        */
        StringBuilder fileBuilder = new StringBuilder(key).append('.');
        // Example: key "abc" with valueCount 2 gives abc.0, abc.0.tmp, abc.1 and abc.1.tmp;
        // resetting to truncateTo drops the previous index before the next one is appended.
        int truncateTo = fileBuilder.length();
        for (int i = 0; i < diskLruCache.valueCount; i++) {
            fileBuilder.append(i);
            this.cleanFiles[i] = new File(diskLruCache.directory, fileBuilder.toString());
            fileBuilder.append(".tmp");
            this.dirtyFiles[i] = new File(diskLruCache.directory, fileBuilder.toString());
            fileBuilder.setLength(truncateTo);
        }
    }

    static void access$900(Entry entry, long value) {
        // The value is not kept.
    }

    /**
     * Marks the entry readable, so Editors created later skip allocating writtenFlags.
     */
    static void access$1100(Entry entry) {
        entry.readable = true;
    }

    /**
     * Each length is preceded by a space, so lengths {12, 0} give " 12 0", and a valueCount of 0
     * gives an empty string.
     */
    public final String joinLengths() {
        StringBuilder result = new StringBuilder();
        for (long size : this.lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }

    /**
     * Throws IOException unless there is exactly one number per slot; a parse failure part-way
     * through leaves the earlier slots already overwritten.
     */
    static void setLengths(Entry e, String[] strings) throws IOException {
        if (strings.length != e.cache.valueCount) {
            throw new IOException("unexpected journal line: " + Arrays.toString(strings));
        }

        try {
            for (int i = 0; i < strings.length; i++) {
                e.lengths[i] = Long.parseLong(strings[i]);
            }
        } catch (NumberFormatException e1) {
            throw new IOException("unexpected journal line: " + Arrays.toString(strings));
        }
    }
}
