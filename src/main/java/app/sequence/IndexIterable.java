/*
 * Iterable over an Indexed source. Kind 0 iterates nested children through nestedAt; any other
 * kind iterates strings through itemAt.
 */
package app.sequence;

import java.util.Iterator;

public final class IndexIterable implements Iterable, kotlin.jvm.internal.markers.KMappedMarker {
    public final int kind;
    final Indexed source;

    public IndexIterable(Indexed source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            default: {
                return new IndexIterator(this.source, 1);
            }
            case 0: 
        }
        return new IndexIterator(this.source, 0);
    }
}
