package recycler;

import com.alveno.map.ui.widget.ItemClickListener;

/**
 * Tag-container listener for region rows; cancelling does nothing.
 */
final class TagClickListener implements ItemClickListener {

    final RegionViewHolder holder;

    TagClickListener(RegionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onClick() {
        RegionViewHolder holder = this.holder;
        // Reads the factory's listener and the item from the holder's last bind.
        Object listener = ((MultiItemFactory) holder.factory).listener;
        android.support.v4.media.d_2.w(holder.item);
        throw null;
    }


    @Override
    public final void onSelected(int position) {
        RegionViewHolder holder = this.holder;
        Object listener = ((MultiItemFactory) holder.factory).listener;
        android.support.v4.media.d_2.w(holder.item);
        throw null;
    }
}
