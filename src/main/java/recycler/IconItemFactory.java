/*
 * Builds icon rows through the icon variant of RegionViewHolder. matchesItem returns false for
 * every item, so this factory never claims an item by matching.
 */
package recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public final class IconItemFactory extends BaseItemFactory {

    public IconItemFactory(Context context) {
    }

    @Override
    public final boolean matchesItem(Object item) {
        return false;
    }

    @Override
    public final BaseViewHolder createViewHolder(RecyclerView parent) {
        return new RegionViewHolder(this, parent, this);
    }

}
