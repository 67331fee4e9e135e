/*
 * Base row holder that keeps the bound item and defines the three hooks. Its constructor rejects a
 * null factory and, when the factory has a removal callback, makes a click on the whole row report
 * the row's position. bind stores the item before bindItem runs, so listeners can read item later.
 */
package recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Subclasses run findViews and setupListeners through bindViews at the end of their constructors,
 * after setting the fields those methods need.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Object item;

    protected BaseViewHolder(View itemView, BaseItemFactory itemFactory) {
        super(itemView);
        if (itemFactory == null) {
            throw new IllegalArgumentException("param itemFactory is null");
        } else {
            // The callback must be set on the factory before holders are created; setting it later
            // adds no row click to existing rows.
            if (itemFactory.clickListener != null) {
                itemView.setOnClickListener(new ActionClickListener(this, 0, itemFactory));
            }

        }
    }
    protected final void bindViews(View itemView) {
        this.findViews(itemView);
        this.setupListeners(itemView.getContext());
    }

    public final void bind(int position, Object item) {
        this.item = item;
        this.bindItem(item);
    }

    protected abstract void setupListeners(Context context);

    protected abstract void findViews(View itemView);

    protected abstract void bindItem(Object item);
}
