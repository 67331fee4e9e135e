/*
 * Read-only iterator over an Indexed source that walks indexes upward from 0. It stores size() as
 * remaining at construction, and each next reads index size() - remaining before decrementing, so
 * a size of 3 yields indexes 0, 1 and 2. Kind 0 returns nestedAt children and any other kind
 * returns itemAt strings. remove always throws.
 */
package app.sequence;

import java.util.Iterator;

public final class IndexIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public final int kind;
    final Indexed source;
    private int remaining;

    public IndexIterator(Indexed source, int kind) {
        this.kind = kind;
        switch (kind) {
            default: {
                this.source = source;
                this.remaining = source.size();
                return;
            }
            case 1: {
                this.source = source;
                this.remaining = source.size();
                return;
            }
        }
    }

    @Override
    public final boolean hasNext() {
        boolean bl = false;
        switch (this.kind) {
            default: {
                if (this.remaining > 0) {
                    bl = true;
                }
                return bl;
            }
            case 0: 
        }
        if (this.remaining > 0) {
            bl = true;
        }
        return bl;
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            default: {
                Indexed indexed = this.source;
                // size() is read again on every call, so the index shifts if the source's size
                // changes during iteration.
                return indexed.itemAt(indexed.size() - this.remaining--);
            }
            case 0: 
        }
        Indexed indexed = this.source;
        return indexed.nestedAt(indexed.size() - this.remaining--);
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            default: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 0: 
        }
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
