/*
 * One factory for three row kinds, selected by viewType2: 0 builds download rows, 1 builds tag
 * rows, and any other value builds search history rows. listener is cast by each row kind to its
 * own callback type (ActionCallback, SearchCallback or HistoryDeleteListener), so its type must
 * suit viewType2. Only history rows match items, and only String items.
 */
package recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import search.HistoryDeleteListener;

public final class MultiItemFactory extends BaseItemFactory {

    public final int viewType2;
    Object listener;

    public MultiItemFactory(Context context) {
        // The one-argument constructor gives a history factory with no listener until
        // setDeleteListener is called.
        this.viewType2 = 2;
    }

    @Override
    public final BaseViewHolder createViewHolder(RecyclerView parent) {
        switch (viewType2) {
            case 0:
            return new AndroidLsrViewHolder(this, parent, this);
            case 1:
                return new RegionViewHolder(this, parent, this);
            default:
                return new SearchHistoryViewHolder(this, parent, this);
        }
    }

    @Override
    public final boolean matchesItem(Object item) {
        switch (this.viewType2) {
            case 0:
            case 1:
                return false;
            default:
                if (item instanceof String) {
                    return true;
                }

                return false;
        }
    }

    public final void setDeleteListener(HistoryDeleteListener listener) {
        this.listener = listener;
    }

    public MultiItemFactory(Context context, Object listener, int viewType2) {
        this.viewType2 = viewType2;
        this.listener = listener;
    }

}
