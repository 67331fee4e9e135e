/*
 * Both tag callbacks read the holder's current item as a list of strings and the factory's
 * listener as a SearchCallback. They therefore need the tag variant of RegionViewHolder with a
 * bound item, and position indexes that list.
 */
package recycler;

import com.alveno.map.ui.widget.ItemClickListener;

import java.util.List;

import search.SearchCallback;

/**
 * Tag-container listener for region rows: a tapped or selected tag is searched; the side area
 * does nothing.
 */
final class TagClickListener implements ItemClickListener {

    final RegionViewHolder holder;

    TagClickListener(RegionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onSideClick() {
    }

    @Override
    public final void onItemClick(int position) {
        RegionViewHolder holder = this.holder;
        // A null listener here throws NullPointerException, and a position outside the list throws
        // IndexOutOfBoundsException.
        Object listener = ((MultiItemFactory) holder.factory).listener;
        ((SearchCallback) listener).onSearch((String) ((List) holder.item).get(position));
    }


    @Override
    public final void onSelected(int position) {
        RegionViewHolder holder = this.holder;
        Object listener = ((MultiItemFactory) holder.factory).listener;
        ((SearchCallback) listener).onSearch((String) ((List) holder.item).get(position));
    }
}
