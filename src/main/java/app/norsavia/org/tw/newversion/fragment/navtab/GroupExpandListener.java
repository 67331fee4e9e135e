package app.norsavia.org.tw.newversion.fragment.navtab;

import android.widget.ExpandableListView;

/**
 * Keeps at most one group expanded at a time.
 */
final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    GroupExpandListener(NavTabFragment navTabFragment) {
        this.fragment = navTabFragment;
        // -1 means no group has been expanded yet.
        this.lastExpandedGroup = -1;
    }

    /**
     * Callback method to be invoked when a group in this expandable list has
     * been expanded. Collapses the previously expanded group.
     *
     * @param groupPosition The group position that was expanded
     */
    @Override
    public final void onGroupExpand(int groupPosition) {
        // Re-expanding the group that is already recorded skips the collapse.
        if (groupPosition != this.lastExpandedGroup) {
            this.fragment.listView.collapseGroup(this.lastExpandedGroup);
        }
        this.lastExpandedGroup = groupPosition;
    }

    int lastExpandedGroup;
    final NavTabFragment fragment;
}
