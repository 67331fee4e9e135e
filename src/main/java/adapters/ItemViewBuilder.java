/*
 * Turns a position in a raw collection into a row view: buildView finds the element at that
 * position and passes it to the subclass's bindItem, which builds or refills the row. With
 * viewType 0 it reads arrays, Lists, Integer-keyed HashMaps, grouped LinkedHashMaps and Cursors,
 * indexing them the way CollectionAdapter does. Any other viewType reads Lists only.
 */
package adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ItemViewBuilder {
    public final int viewType;

    public ItemViewBuilder(int i) {
        this.viewType = i;
    }

    public final View buildView(Context context, int i, View view, Object obj) {
        switch (this.viewType) {
            case 0:
                View view2 = null;
                if (obj instanceof Object[]) {
                    Object[] objArr = (Object[]) obj;
                    int length = objArr.length;
                    view2 = bindItem(context, view, objArr[i]);
                } else if (obj instanceof ArrayList) {
                    ArrayList arrayList = (ArrayList) obj;
                    int size = arrayList.size();
                    view2 = bindItem(context, view, arrayList.get(i));
                } else if (obj instanceof List) {
                    List list = (List) obj;
                    int size2 = list.size();
                    view2 = bindItem(context, view, list.get(i));
                } else if (obj instanceof HashMap && !(obj instanceof LinkedHashMap)) {
                    HashMap hashMap = (HashMap) obj;
                    int size3 = hashMap.size();
                    view2 = bindItem(context, view, hashMap.get(Integer.valueOf(i)));
                } else if (obj instanceof LinkedHashMap) {
                    LinkedHashMap linkedHashMap = (LinkedHashMap) obj;
                    Iterator it = linkedHashMap.entrySet().iterator();
                    int size4 = linkedHashMap.size();
                    // Same header walk as CollectionAdapter.getItem: position 0 of a group binds
                    // its key, and 1 to size bind its elements. If i runs past every group, view2
                    // stays null and null is returned.
                    while (true) {
                        if (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            if (entry.getValue() instanceof List) {
                                if (i == 0) {
                                    view2 = bindItem(context, view, entry.getKey());
                                    break;
                                } else if (i <= ((List) entry.getValue()).size()) {
                                    view2 = bindItem(context, view, ((List) entry.getValue()).get(i - 1));
                                    break;
                                } else {
                                    i = (i - ((List) entry.getValue()).size()) - 1;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                } else if (obj instanceof Cursor) {
                    Cursor cursor = (Cursor) obj;
                    int count = cursor.getCount();
                    // bindItem receives the cursor itself, moved to row i, so the subclass reads
                    // the current row from it.
                    cursor.moveToPosition(i);
                    view2 = bindItem(context, view, obj);
                } else {
                    // Other types, including the sparse arrays CollectionAdapter accepts, return
                    // the recycled view untouched, which may be null.
                    view2 = view;
                }
                return view2;
            default:
                View view3 = null;
                if (obj instanceof ArrayList) {
                    ArrayList arrayList2 = (ArrayList) obj;
                    int size5 = arrayList2.size();
                    view3 = bindItem(context, view, arrayList2.get(i));
                } else if (obj instanceof List) {
                    List list2 = (List) obj;
                    int size6 = list2.size();
                    view3 = bindItem(context, view, list2.get(i));
                } else {
                    view3 = view;
                }
                return view3;
        }
    }

    /**
     * Receives the recycled view, possibly null, and the element for the row; must return the view
     * to show.
     */
    protected abstract View bindItem(Context context, View view, Object obj);
}
