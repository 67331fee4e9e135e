/*
 * Shows an ArrayList in an Android list view: setItems stores the list, count and item lookups
 * read it, and getView passes the position with the whole list to an ItemViewBuilder, which picks
 * the element and binds the row.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class ArrayListAdapter extends BaseAdapter {
    private ItemViewBuilder renderer;
    private Object items;
    private Context context;

    public ArrayListAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(ArrayList arrayList) {
        this.items = arrayList;
    }

    public final void setRenderer(ItemViewBuilder itemViewBuilder) {
        this.renderer = itemViewBuilder;
    }

    public final int getCount() {
        // setItems must run first; with no list stored this throws NullPointerException.
        return ((ArrayList) this.items).size();
    }

    public final Object getItem(int i) {
        return ((ArrayList) this.items).get(i);
    }

    public final long getItemId(int i) {
        return 0;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        return this.renderer.buildView(this.context, i, view, this.items);
    }
}
