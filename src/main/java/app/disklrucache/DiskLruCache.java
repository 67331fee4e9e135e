package app.disklrucache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache of files in a directory; each entry has valueCount files. The journal file
 * lists the entries, least recently used first, and is rebuilt when it holds too many old lines.
 */
public final class DiskLruCache {
    final File directory;
    final int valueCount;
    private final File journalFile;
    private final long maxSize;
    private long size;
    Writer journalWriter;
    int redundantOpCount;
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);

    public DiskLruCache(File directory, int valueCount, long maxSize) throws IOException {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.journalFile = new File(directory, "journal");
        directory.mkdirs();
        if (journalFile.exists()) {
            readJournal();
        }
        rebuildJournalFile();
    }

    /**
     * Takes back the entries that an earlier session's journal lists, so their files stay counted.
     */
    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journalFile), "US-ASCII"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                if (parts.length > 1 && parts[0].equals("CLEAN")) {
                    Entry entry = new Entry(this, parts[1]);
                    Entry.setLengths(entry, Arrays.copyOfRange(parts, 2, parts.length));
                    Entry.access$1100(entry);
                    lruEntries.put(entry.key, entry);
                } else if (parts.length > 1 && parts[0].equals("REMOVE")) {
                    lruEntries.remove(parts[1]);
                }
            }
        } finally {
            reader.close();
        }
        for (Entry entry : lruEntries.values()) {
            for (long length : entry.lengths) {
                size += length;
            }
        }
    }

    /**
     * Removes least recently used entries until the files fit in maxSize.
     */
    void trimSizeToLimit() throws IOException {
        Iterator<Map.Entry<String, Entry>> iterator = lruEntries.entrySet().iterator();
        while (size > maxSize && iterator.hasNext()) {
            Entry entry = iterator.next().getValue();
            if (entry.currentEditor != null) {
                continue;
            }
            for (int i = 0; i < valueCount; i++) {
                entry.cleanFiles[i].delete();
                size -= entry.lengths[i];
                entry.lengths[i] = 0;
            }
            redundantOpCount++;
            journalWriter.append("REMOVE " + entry.key + '\n');
            iterator.remove();
        }
    }

    /**
     * The journal is rebuilt once it holds at least 2000 lines more than entries.
     */
    boolean needsRebuild() {
        return redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size();
    }

    /**
     * Writes a journal of the current entries and makes it the one appended to.
     */
    synchronized void rebuildJournalFile() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        File tmp = new File(directory, "journal.tmp");
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), "US-ASCII"));
        try {
            writer.write("libcore.io.DiskLruCache\n1\n1\n" + valueCount + "\n\n");
            for (Entry entry : lruEntries.values()) {
                writer.write(entry.currentEditor != null ? "DIRTY " + entry.key + '\n'
                        : "CLEAN " + entry.key + entry.joinLengths() + '\n');
            }
        } finally {
            writer.close();
        }
        if (!tmp.renameTo(journalFile)) {
            throw new IOException("Cannot write " + journalFile);
        }
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), "US-ASCII"));
    }

    /**
     * Ends an edit: on success the written files become the entry's files; otherwise they are
     * dropped. An entry that never became readable is removed when its edit fails.
     */
    static void completeEdit(DiskLruCache cache, Editor editor, boolean success) throws IOException {
        synchronized (cache) {
            Entry entry = editor.entry;
            if (entry.currentEditor != editor) {
                throw new IllegalStateException();
            }
            for (int i = 0; i < cache.valueCount; i++) {
                File dirty = entry.dirtyFiles[i];
                if (success && dirty.exists()) {
                    File clean = entry.cleanFiles[i];
                    dirty.renameTo(clean);
                    cache.size = cache.size - entry.lengths[i] + clean.length();
                    entry.lengths[i] = clean.length();
                } else {
                    dirty.delete();
                }
            }
            cache.redundantOpCount++;
            entry.currentEditor = null;
            if (entry.readable || success) {
                Entry.access$1100(entry);
                cache.lruEntries.put(entry.key, entry);
                cache.journalWriter.append("CLEAN " + entry.key + entry.joinLengths() + '\n');
            } else {
                cache.lruEntries.remove(entry.key);
                cache.journalWriter.append("REMOVE " + entry.key + '\n');
            }
            cache.journalWriter.flush();
            if (cache.size > cache.maxSize || cache.needsRebuild()) {
                cache.trimSizeToLimit();
                if (cache.needsRebuild()) {
                    cache.rebuildJournalFile();
                    cache.redundantOpCount = 0;
                }
            }
        }
    }
}
