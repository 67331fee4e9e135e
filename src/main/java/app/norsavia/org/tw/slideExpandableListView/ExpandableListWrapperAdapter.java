/*
 * Forwards every ListAdapter query and observer registration to the wrapped adapter. That leaves
 * getView as the only BaseAdapter method a subclass must supply, so it can decorate rows while
 * counts, ids, enabled state and view types stay those of the wrapped adapter. The forwarding
 * methods are final, so subclasses cannot make positions drift from the wrapped data.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

abstract public class ExpandableListWrapperAdapter extends BaseAdapter implements WrapperListAdapter {

    /**
     * Set once by the constructor, and every forwarding call dereferences it, so it must be
     * non-null.
     */
    protected ListAdapter wrapped;

    public ExpandableListWrapperAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    final public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    final public int getCount() {
        return wrapped.getCount();
    }

    @Override
    final public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    final public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    final public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    final public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    final public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    final public boolean isEmpty() {
        return wrapped.isEmpty();
    }

    @Override
    final public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    /**
     * Observers go to the wrapped adapter, so only its notifyDataSetChanged reaches them;
     * BaseAdapter's own observable in this wrapper stays empty.
     */
    @Override
    final public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    final public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    final public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

}
