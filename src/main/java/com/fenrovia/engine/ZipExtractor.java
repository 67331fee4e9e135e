/*
 * Unpacks zip archives into a directory. extractNested clears the target and writes every entry
 * after checking that its canonical path stays inside the target. Any map.zip or btle.zip it
 * writes is unpacked into that file's own folder by a fresh extractor through extractFlat.
 * writeEntry copies one entry's bytes, and deleteRecursively clears folders before they are
 * rebuilt. outputDir, zipStream and currentEntry are per-call state, so one instance should not
 * run two extractions at once.
 */
package com.fenrovia.engine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class ZipExtractor {
    private File outputDir;
    private ZipInputStream zipStream;
    private String currentEntry;

    ZipExtractor() {
    }

    /**
     * The int argument is ignored.
     */
    ZipExtractor(final int i) {
        this();
    }

    /**
     * Throws IOException when the canonical path of name under outputDir is neither outputDir
     * itself nor below it. The separator is appended so that a sibling such as out2 does not pass
     * as inside out.
     */
    private File resolveEntry(final String name) throws IOException {
        final File file = new File(this.outputDir, name);
        final String base = this.outputDir.getCanonicalPath();
        final String path = file.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + name);
        }
        return file;
    }

    private void ensureDirectory(final String s) {
        final File file = new File(this.outputDir, s);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    public final void extractNested(final ZipInputStream zipStream, final File outputDir) throws IOException {
        this.outputDir = outputDir;
        this.zipStream = zipStream;
        // Everything already in outputDir is deleted before extraction.
        deleteRecursively(outputDir);
        this.ensureDirectory("");
        ZipEntry nextEntry;
        while ((nextEntry = this.zipStream.getNextEntry()) != null) {
            // Parent folders are rebuilt from the name: a/b/c.txt gives /a/b, which File resolves
            // under outputDir.
            final String[] split = (this.currentEntry = nextEntry.getName()).split("/");
            this.resolveEntry(this.currentEntry);
            if (split.length > 1) {
                String s = "";
                for (int i = 0; i < split.length - 1; ++i) {
                    s = new StringBuilder(s + "/").append(split[i]).toString();
                }
                this.resolveEntry(s);
                this.ensureDirectory(s);
            }
            // A directory entry replaces any existing folder of that name with an empty one.
            if (nextEntry.isDirectory()) {
                deleteRecursively(new File(this.outputDir, this.currentEntry));
                this.ensureDirectory(this.currentEntry);
            }
            else {
                final File file = this.resolveEntry(this.currentEntry);
                this.writeEntry(file);
                this.zipStream.closeEntry();
                // nested archives are unpacked next to themselves
                if (this.currentEntry.substring(this.currentEntry.lastIndexOf("/") + 1).equals("map.zip") || this.currentEntry.substring(this.currentEntry.lastIndexOf("/") + 1).equals("btle.zip")) {
                    // An empty nested archive is left as it is.
                    if (file.length() == 0L) {
                        continue;
                    }
                    ZipInputStream nestedStream = null;
                    try {
                        nestedStream = new ZipInputStream(new FileInputStream(file));
                        new ZipExtractor().extractFlat(nestedStream, file.getParentFile());
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    finally {
                        if (nestedStream != null) {
                            nestedStream.close();
                        }
                    }
                }
            }
        }
        this.zipStream.close();
    }

    /**
     * Unlike extractNested, this keeps existing files. Only the first directory entry's folder is
     * cleared before rebuilding; later directory entries are only created.
     */
    public final void extractFlat(final ZipInputStream zipStream, final File outputDir) throws IOException {
        this.outputDir = outputDir;
        this.zipStream = zipStream;
        this.ensureDirectory("");
        boolean b = false;
        ZipEntry nextEntry;
        while ((nextEntry = this.zipStream.getNextEntry()) != null) {
            this.resolveEntry(nextEntry.getName());
            if (nextEntry.isDirectory()) {
                if (!b) {
                    b = true;
                    this.currentEntry = nextEntry.getName();
                    deleteRecursively(new File(this.outputDir, this.currentEntry));
                }
                this.ensureDirectory(nextEntry.getName());
            }
            else {
                // Each file's path is checked again before it is written.
                this.writeEntry(this.resolveEntry(nextEntry.getName()));
                this.zipStream.closeEntry();
            }
        }
        this.zipStream.close();
    }

    /**
     * Copies the current entry of zipStream into file; the file is closed even when the copy fails.
     */
    private void writeEntry(final File file) throws IOException {
        final BufferedInputStream bufferedInputStream = new BufferedInputStream(this.zipStream);
        final FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            final byte[] array = new byte[1024];
            while (true) {
                // read returns -1 at the end of the current zip entry, which ends the copy.
                final int read = bufferedInputStream.read(array, 0, 1024);
                if (read < 0) {
                    break;
                }
                bufferedOutputStream.write(array, 0, read);
            }
            bufferedOutputStream.close();
        }
        finally {
            fileOutputStream.close();
        }
    }

    /**
     * Children are deleted first so each folder is empty when it is removed; deleting a missing
     * path does nothing.
     */
    private static void deleteRecursively(final File file) {
        if (file.isDirectory()) {
            for (final File file2 : file.listFiles()) {
                deleteRecursively(file2);
            }
        }
        file.delete();
    }
}
