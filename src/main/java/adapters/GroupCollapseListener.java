/*
 * On collapse, sets the nested list's height back to 90 pixels, the single group row that
 * GroupExpandListener grows it from.
 */
package adapters;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final ExpandableListView listView;

    GroupCollapseListener(ExpandableListView expandableListView) {
        this.listView = expandableListView;
    }

    public final void onGroupCollapse(int i) {
        this.listView.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, 90));
    }
}
