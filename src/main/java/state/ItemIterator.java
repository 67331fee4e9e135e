/*
 * Walks the owner's node array by storage position and allows removal during iteration. index
 * tracks the last returned position, and canRemove permits one removal per next().
 */
package state;

import java.util.Iterator;
import java.util.NoSuchElementException;

import androidx.collection.SparseArrayCompat;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class ItemIterator implements Iterator<Node>, KMappedMarker {
    private boolean canRemove;
    private int index;
    final DrawHelper owner;

    ItemIterator(DrawHelper owner) {
        this.owner = owner;
        this.index = -1;
    }

    @Override
    public boolean hasNext() {
        // Reads the size on every call, so removals made through this iterator are reflected.
        return this.index + 1 < this.owner.getNodes().size();
    }

    @Override
    public Node next() {
        if (hasNext()) {
            this.canRemove = true;
            SparseArrayCompat nodes = this.owner.getNodes();
            int i = this.index + 1;
            this.index = i;
            return (Node) nodes.valueAt(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        if (this.canRemove) {
            SparseArrayCompat nodes = this.owner.getNodes();
            ((Node) nodes.valueAt(this.index)).setParent(null);
            // Mark the slot as deleted instead of shifting the remaining entries.
            nodes.removeAt(this.index);
            // Once the array compacts, the following entry moves into this position, so stepping
            // back lets next() return it instead of skipping it.
            this.index--;
            this.canRemove = false;
            return;
        }
        throw new IllegalStateException("You must call next() before you can remove an element".toString());
    }
}
