/*
 * Lets an ExpandableListView show a tab's menu. Each group is a UIItemModel, its children are that
 * model's subList, and every row is the built-in one-line Android layout showing getStrName.
 * setGroups swaps in a new list and tells the view to redraw.
 */
package app.norsavia.org.tw.newversion.fragment.navtab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.norsavia.org.tw.newversion.model.UIItemListModel;

import java.util.ArrayList;

/**
 * Groups and sub-items of a tab's menu (UIItemModel lists), each row showing its name.
 */
public final class TabExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * A raw list whose elements are expected to be UIItemListModel.UIItemModel. Any other element
     * type fails with a ClassCastException in the getters below.
     */
    private ArrayList groups;

    public TabExpandableListAdapter(Context context, ArrayList groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Replaces the reference rather than copying the list. notifyDataSetChanged makes the list
     * view ask the counts and rows again.
     */
    public final void setGroups(ArrayList groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the group's subList size; a group with an empty subList shows no
        // children when expanded.
        return ((UIItemListModel.UIItemModel) groups.get(groupPosition)).getSubList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((UIItemListModel.UIItemModel) groups.get(groupPosition)).getSubList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and only valid until the list changes, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views are reused as they are. The cast to TextView relies on the built-in
            // layout's root being a TextView.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(((UIItemListModel.UIItemModel) getGroup(groupPosition)).getStrName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(((UIItemListModel.UIItemModel) getChild(groupPosition, childPosition)).getStrName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child taps to the fragment's child-click listener.
        return true;
    }
}
