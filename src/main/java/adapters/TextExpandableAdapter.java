/*
 * Shows ChildItem groups as an expandable list of plain TextViews: each group's title is a header
 * row, and each element of its children list becomes a row under it, drawn with toString.
 * createTextView makes a fresh view on each call, and indentBase shifts all rows right.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.norsavia.org.tw.R;

import java.util.ArrayList;
import java.util.List;

public final class TextExpandableAdapter extends BaseExpandableListAdapter {
    Context context;
    List groups = new ArrayList();
    /**
     * Added to the left padding: groups get indentBase + 50 and children indentBase + 100, so with
     * 0 they sit at 50 and 100 pixels.
     */
    private int indentBase = 0;

    public TextExpandableAdapter(Context context2, int i) {
        this.context = context2;
        this.indentBase = i;
    }

    /**
     * NestedExpandableAdapter also uses this for its group rows, so both levels share the same
     * 90-pixel row height.
     */
    public static TextView createTextView(Context context2) {
        android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(-1, 90);
        TextView textView = new TextView(context2);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(19);
        return textView;
    }

    public final List getGroups() {
        return this.groups;
    }

    public final void setGroups(List list) {
        this.groups = list;
    }

    /**
     * Groups must be ChildItems; elements of children may be any object but must be non-null,
     * since getChildView calls toString on them.
     */
    public final Object getChild(int i, int i2) {
        ChildItem childItem = (ChildItem) this.groups.get(i);
        return childItem.children.get(i2);
    }

    public final long getChildId(int i, int i2) {
        return (long) i2;
    }

    /**
     * convertView is ignored; a new TextView is made for every child row.
     */
    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        TextView createTextView = createTextView(this.context);
        createTextView.setText(getChild(i, i2).toString());
        createTextView.setPadding(this.indentBase + 100, 0, 0, 0);
        createTextView.setTextSize(23.0f);
        createTextView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.table_view));
        createTextView.setTextColor(-16777216);
        return createTextView;
    }

    public final int getChildrenCount(int i) {
        return ((ChildItem) this.groups.get(i)).children.size();
    }

    public final Object getGroup(int i) {
        // A null title makes getGroupView throw when it calls toString.
        return ((ChildItem) this.groups.get(i)).title;
    }

    public final int getGroupCount() {
        return this.groups.size();
    }

    public final long getGroupId(int i) {
        return (long) i;
    }

    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        TextView createTextView = createTextView(this.context);
        createTextView.setText(getGroup(i).toString());
        createTextView.setPadding(this.indentBase + 50, 0, 0, 0);
        createTextView.setTextSize(23.0f);
        createTextView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.table_view));
        createTextView.setTextColor(-16777216);
        return createTextView;
    }

    public final boolean hasStableIds() {
        return true;
    }

    public final boolean isChildSelectable(int i, int i2) {
        return true;
    }
}
