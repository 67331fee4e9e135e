package listener;

import recycler.ItemRemoveCallback;

/**
 * Passes a row position on to the target callback; owner and kind tell where it was made.
 */
public final class IndexedListener implements ItemRemoveCallback {
    public final Object owner;
    public final int kind;
    public final ItemRemoveCallback target;

    public IndexedListener(Object owner, int kind, ItemRemoveCallback target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemRemove(int position) {
        target.onItemRemove(position);
    }
}
