/*
 * Feeds a RecyclerView from the list the caller passes in, so rows change when that list changes.
 * setItemFactory numbers each factory by its position. getItemViewType returns the number of the
 * first factory that accepts the item, and onCreateViewHolder turns that number back into the
 * factory that builds the holder. Factories must be set before any row is laid out. addItem
 * appends and announces only the new last row.
 */
package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseItemFactory;
import recycler.BaseViewHolder;

/**
 * List adapter whose rows are built by item factories: each item takes the view type of the first
 * factory that matches it, in the order the factories were set.
 */
public class FootprintAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final List items;
    private final List<BaseItemFactory> factories = new ArrayList<>();

    public FootprintAdapter(List items) {
        this.items = items;
    }

    public final void setItemFactory(BaseItemFactory factory) {
        // The view type is the factory's index in the list, so factories.get(viewType) finds it
        // again: the first factory set gets 0, the second 1.
        factory.setViewType(factories.size());
        factories.add(factory);
    }

    public final void addItem(Object item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        for (BaseItemFactory factory : factories) {
            if (factory.matchesItem(item)) {
                return factory.getViewType();
            }
        }
        // An item that no factory accepts fails here instead of getting a fallback row.
        throw new IllegalStateException("no item factory for " + item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factories.get(viewType).createViewHolder((RecyclerView) parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
