/*
 * On expand, resizes the nested list to fit its group row plus every child row at 90 pixels each,
 * with 10 to spare: a ChildItem with 3 children gives (3 + 1) × 90 + 10 = 370 pixels.
 */
package adapters;

import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final ChildItem adapter;
    final ExpandableListView listView;

    GroupExpandListener(ChildItem childItem, ExpandableListView expandableListView) {
        this.adapter = childItem;
        this.listView = expandableListView;
    }

    public final void onGroupExpand(int i) {
        android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(-1, ((this.adapter.children.size() + 1) * 90) + 10);
        this.listView.setLayoutParams(layoutParams);
    }
}
