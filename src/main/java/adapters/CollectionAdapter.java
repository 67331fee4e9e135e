/*
 * Accepts one of several collection types as list data and exposes it through BaseAdapter. setData
 * records a numeric type code along with the object, and getCount and getItem switch on that code
 * to read it. getView hands the raw object and position to the ItemViewBuilder, which repeats the
 * same index lookup. A LinkedHashMap whose values are Lists is flattened into key header rows,
 * each followed by that list's elements.
 */
package adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public final class CollectionAdapter extends BaseAdapter {
    /**
     * Stays -1 until setData succeeds; until then getCount returns 0 and getItem returns null.
     */
    int dataType = -1;
    Context context;
    Object data;
    ItemViewBuilder renderer;

    public CollectionAdapter(Context context2, ItemViewBuilder itemViewBuilder) {
        this.context = context2;
        this.renderer = itemViewBuilder;
    }

    /**
     * Checks run from specific to general: a LinkedHashMap is also a HashMap, and Vector,
     * LinkedList and ArrayList are all Lists, so a LinkedHashMap gets code 1 before the HashMap
     * test is reached. Null or an unsupported type throws before any field changes, so earlier
     * data stays in place.
     */
    public final void setData(Object obj) throws CollectionTypeException {
        int i;
        if (obj instanceof ArrayList) {
            i = 0;
        } else if (obj instanceof LinkedHashMap) {
            i = 1;
        } else if (obj instanceof Cursor) {
            i = 2;
        } else if (obj instanceof Object[]) {
            i = 3;
        } else if (obj instanceof SparseArray) {
            i = 4;
        } else if (obj instanceof SparseBooleanArray) {
            i = 5;
        } else if (obj instanceof SparseIntArray) {
            i = 6;
        } else if (obj instanceof Vector) {
            i = 7;
        } else if (obj instanceof LinkedList) {
            i = 8;
        } else if (obj instanceof HashMap) {
            i = 9;
        } else if (obj instanceof List) {
            i = 10;
        } else {
            throw new CollectionTypeException();
        }
        this.dataType = i;
        this.data = obj;
    }

    public final int getCount() {
        int i = 0;
        switch (this.dataType) {
            case 0:
                i = ((ArrayList) this.data).size();
                break;
            case 1:
                // Counts a header row plus the elements of each List-valued entry; other values add nothing.
                LinkedHashMap linkedHashMap = (LinkedHashMap) this.data;
                for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    if (entry.getValue() instanceof List) {
                        // Example: entries A to [x, y] and B to [z] give (2 + 1) + (1 + 1) = 5
                        // rows.
                        i += ((List) entry.getValue()).size() + 1;
                    }
                }
                break;
            case 2:
                i = ((Cursor) this.data).getCount();
                break;
            case 3:
                i = ((Object[]) this.data).length;
                break;
            case 4:
                i = ((SparseArray) this.data).size();
                break;
            case 5:
                i = ((SparseBooleanArray) this.data).size();
                break;
            case 6:
                i = ((SparseIntArray) this.data).size();
                break;
            case 7:
                i = ((Vector) this.data).size();
                break;
            case 8:
                i = ((LinkedList) this.data).size();
                break;
            case 9:
                // Counts entries, but getItem looks values up by Integer key, so rows line up only
                // with keys 0 to size minus 1.
                i = ((HashMap) this.data).size();
                break;
            case 10:
                i = ((List) this.data).size();
                break;
        }
        return i;
    }

    public final Object getItem(int i) {
        switch (this.dataType) {
            case 0:
                return ((ArrayList) this.data).get(i);
            case 1:
                // Walks the same header-plus-elements layout, subtracting each group's size plus
                // one. With A to [x, y] and B to [z], i = 4 skips A (4 - 2 - 1 = 1) and returns z
                // from B; i = 3 reduces to 0 and returns key B.
                for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.data).entrySet()) {
                    if (entry.getValue() instanceof List) {
                        if (i == 0) {
                            return entry.getKey();
                        }
                        if (i <= ((List) entry.getValue()).size()) {
                            return ((List) entry.getValue()).get(i - 1);
                        }
                        i = (i - ((List) entry.getValue()).size()) - 1;
                    }
                }
                return null;
            case 2:
                // Moves the cursor to row i and returns the boxed success flag, not a row value.
                return ((Cursor) this.data).moveToPosition(i);
            case 3:
                return ((Object[]) this.data)[i];
            case 4:
                // The three sparse types look up key i, not the i-th stored entry; missing keys
                // give null, false or 0.
                return ((SparseArray) this.data).get(i);
            case 5:
                return ((SparseBooleanArray) this.data).get(i);
            case 6:
                return ((SparseIntArray) this.data).get(i);
            case 7:
                return ((Vector) this.data).get(i);
            case 8:
                return ((LinkedList) this.data).get(i);
            case 9:
                return ((HashMap) this.data).get(Integer.valueOf(i));
            case 10:
                return ((List) this.data).get(i);
            default:
                return null;
        }
    }

    public final long getItemId(int i) {
        return 0;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        return this.renderer.buildView(this.context, i, view, this.data);
    }
}
