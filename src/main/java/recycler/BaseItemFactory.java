/*
 * Base for factories that decide whether they handle an item and build the row holder for it. Each
 * holds a view type number and an optional removal callback, which BaseViewHolder wires to a row
 * click.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemFactory {
    protected int viewType;
    protected ItemRemoveCallback clickListener;

    public abstract boolean matchesItem(Object item);

    public abstract BaseViewHolder createViewHolder(RecyclerView parent);

    public final int getViewType() {
        return this.viewType;
    }

    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public final void setClickListener(ItemRemoveCallback clickListener) {
        this.clickListener = clickListener;
    }
}
