/*
 * Base class for wheel adapters. Subclasses supply the item count and a view for each index, and
 * this class keeps a list of data-set observers.
 */
package ui.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;

public abstract class AbstractWheelAdapter {
    private LinkedList observers;

    public abstract int getItemsCount();

    public abstract View getItemView(int index, View convertView, LinearLayout layout);

    public final void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on first registration, so unregistering before any registration does
        // nothing.
        if (observers == null) {
            observers = new LinkedList();
        }
        observers.add(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        LinkedList list = observers;
        if (list != null) {
            list.remove(observer);
        }
    }
}
