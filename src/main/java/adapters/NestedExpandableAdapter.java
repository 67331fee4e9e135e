/*
 * Shows ParentItem groups whose children are each drawn as their own ExpandableListView. For each
 * child row, getChildView builds a TextExpandableAdapter holding just that ChildItem and hands the
 * outer child-click listener to the inner list. It also attaches GroupExpandListener and
 * GroupCollapseListener, so the inner list's height tracks whether its one group is open.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.norsavia.org.tw.R;

import java.util.ArrayList;
import java.util.List;

public final class NestedExpandableAdapter extends BaseExpandableListAdapter {
    private ExpandableListView.OnChildClickListener childClickListener;
    private Context context;
    /**
     * Must hold ParentItem objects; setGroups replaces the list reference itself.
     */
    private List groups = new ArrayList();

    public NestedExpandableAdapter(Context context2, ExpandableListView.OnChildClickListener onChildClickListener) {
        this.context = context2;
        this.childClickListener = onChildClickListener;
    }

    public final List getGroups() {
        return this.groups;
    }

    public final void setGroups(List list) {
        this.groups = list;
    }

    public final Object getChild(int i, int i2) {
        ParentItem parentItem = (ParentItem) this.groups.get(i);
        return parentItem.children.get(i2);
    }

    public final long getChildId(int i, int i2) {
        return (long) i2;
    }

    /**
     * convertView is ignored: each call builds a new nested list, adapter and listener pair.
     */
    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        // The inner list starts 90 pixels tall, room for its single group row while collapsed.
        android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(-1, 90);
        ExpandableListView expandableListView = new ExpandableListView(this.context);
        expandableListView.setLayoutParams(layoutParams);
        TextExpandableAdapter textExpandableAdapter = new TextExpandableAdapter(this.context, 0);
        List list = textExpandableAdapter.groups;
        ChildItem childItem = (ChildItem) getChild(i, i2);
        // This is the inner adapter's own groups list, so the adapter ends up with exactly this
        // one group; reassigning it below leaves the same list in place.
        list.add(childItem);
        textExpandableAdapter.groups = list;
        expandableListView.setAdapter(textExpandableAdapter);
        expandableListView.setOnChildClickListener(this.childClickListener);
        expandableListView.setOnGroupExpandListener(new GroupExpandListener(childItem, expandableListView));
        expandableListView.setOnGroupCollapseListener(new GroupCollapseListener(expandableListView));
        // The 100-pixel left padding indents the nested list under its parent's title, which
        // getGroupView pads the same way.
        expandableListView.setPadding(100, 0, 0, 0);
        return expandableListView;
    }

    public final int getChildrenCount(int i) {
        return ((ParentItem) this.groups.get(i)).children.size();
    }

    public final Object getGroup(int i) {
        return ((ParentItem) this.groups.get(i)).title;
    }

    public final int getGroupCount() {
        return this.groups.size();
    }

    public final long getGroupId(int i) {
        // Ids are positions, which hasStableIds reports as stable.
        return (long) i;
    }

    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        TextView createTextView = TextExpandableAdapter.createTextView(this.context);
        // Group titles use size 25 text, larger than the 23 used by the inner rows.
        createTextView.setText(getGroup(i).toString());
        createTextView.setTextSize(25.0f);
        createTextView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.table_view));
        createTextView.setPadding(100, 0, 0, 0);
        return createTextView;
    }

    public final boolean hasStableIds() {
        return true;
    }

    public final boolean isChildSelectable(int i, int i2) {
        return true;
    }
}
