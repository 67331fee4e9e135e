/*
 * Builds search result rows for LocationRegionData items and holds what those rows read: the map
 * engine for floor names and the keyword shown on every row. It also holds searchListener, an
 * ItemRemoveCallback for the navigation area, alongside the base click callback. Both callbacks
 * must be set before rows are created.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.alveno.location.xunjimap.model.bean.LocationRegionData;
import com.fenrovia.engine.MapEngine;


public final class SearchItemFactory extends BaseItemFactory {
    public static final int TYPE_SEARCH = 0;
    String keyword;
    MapEngine engine;
    ItemRemoveCallback searchListener;

    public SearchItemFactory(MapEngine engine) {
        this.engine = engine;
        this.keyword = null;
    }

    @Override
    public final boolean matchesItem(Object item) {
        return item instanceof LocationRegionData;
    }

    @Override
    public final BaseViewHolder createViewHolder(RecyclerView parent) {
        return new RegionSearchViewHolder(this, parent, this);
    }


    public final void setSearchListener(ItemRemoveCallback listener) {
        this.searchListener = listener;
    }
}
