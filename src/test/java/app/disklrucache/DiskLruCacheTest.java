/*
 * Checks that when a cache opens over a folder whose journal already lists entries, it keeps only
 * the live ones. The journal writes a and b and then removes b, so after opening only a's CLEAN
 * line follows the header.
 */
package app.disklrucache;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The file cache over a folder that an earlier session filled. */
public class DiskLruCacheTest {

    @Test
    public void entriesThatAnEarlierJournalListsStayInIt() throws Exception {
        File folder = Files.createTempDirectory("cache").toFile();
        String header = "libcore.io.DiskLruCache\n1\n1\n1\n\n";
        Files.write(new File(folder, "journal").toPath(),
                (header + "CLEAN a 3\nCLEAN b 4\nREMOVE b\n").getBytes(StandardCharsets.US_ASCII));
        // The writer is closed at once so the journal file is complete before it is read back and
        // compared.
        new DiskLruCache(folder, 1, 100).journalWriter.close();
        assertEquals(header + "CLEAN a 3\n",
                new String(Files.readAllBytes(new File(folder, "journal").toPath()), StandardCharsets.US_ASCII));
    }
}
