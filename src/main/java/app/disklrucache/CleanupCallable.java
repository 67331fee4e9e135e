/*
 * Runs one maintenance pass over a DiskLruCache while holding the cache's monitor, trimming its
 * size and rebuilding the journal when the cache reports it needs rebuilding.
 */
package app.disklrucache;

import java.io.IOException;
import java.util.concurrent.Callable;

final class CleanupCallable implements Callable {
    final DiskLruCache cache;

    CleanupCallable(DiskLruCache cache) {
        this.cache = cache;
    }

    @Override
    public final Object call() throws IOException {
        // Locking on the cache keeps this pass from interleaving with other code that synchronizes
        // on the same cache.
        synchronized (cache) {
            if (cache.journalWriter == null) {
                return null;
            }
            cache.trimSizeToLimit();
            if (cache.needsRebuild()) {
                cache.rebuildJournalFile();
                cache.redundantOpCount = 0;
            }
            return null;
        }
    }
}
