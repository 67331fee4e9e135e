package app.norsavia.org.tw.newversion.fragment.navtab;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import app.norsavia.org.tw.newversion.model.UIItemListModel;

/**
 * Handles taps on group headers. Only groups with an empty sub-list act as entries themselves.
 */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    GroupClickListener(NavTabFragment navTabFragment) {
        this.fragment = navTabFragment;
    }

    /**
     * Callback method to be invoked when a group in this expandable list has
     * been clicked.
     *
     * @param parent the list view where the click happened
     * @param v the view that was clicked
     * @param groupPosition the group position that was clicked
     * @param id the row id of the group that was clicked
     * @return True if the click was handled
     */
    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group with sub-items returns false, so the list expands or collapses it as usual. A
        // leaf group returns true, which suppresses expansion.
        if (((UIItemListModel.UIItemModel) this.fragment.subItems.get(groupPosition)).getSubList().size()==0) {
            String strName = ((UIItemListModel.UIItemModel) this.fragment.subItems.get(groupPosition)).getStrName();
            String stritem_url =  ((UIItemListModel.UIItemModel) this.fragment.subItems.get(groupPosition)).getStrUrl();
            String strismember =  ((UIItemListModel.UIItemModel) this.fragment.subItems.get(groupPosition)).getStrIsmember();
            String strpage_row =  ((UIItemListModel.UIItemModel) this.fragment.subItems.get(groupPosition)).getStrPage();
            String str_status =  ((UIItemListModel.UIItemModel) this.fragment.subItems.get(groupPosition)).getStrStatus();
            // A status takes precedence over a URL, and a URL takes precedence over page
            // navigation.
            if(str_status!=null &&!str_status.isEmpty()) {
                // The last comma-separated part of the status is the message to show
                String[] strArray = str_status.split(",");
                // For "A,B,C" the toast shows "C". A status without commas is shown whole.
                Toast.makeText(this.fragment.activity, strArray[strArray.length - 1], Toast.LENGTH_SHORT).show();
            }
            else {
                if (stritem_url!=null &&!stritem_url.isEmpty()) {
                    // parseBoolean is true only for "true", ignoring case. null or any other text
                    // gives false.
                    fragment.openWebPage(strName,stritem_url,Boolean.parseBoolean(strismember),strpage_row);
                }
                else
                {

                    // With no status and no URL, the page code alone decides the destination.
                    NavTabFragment.navigateTo(fragment, strName,strpage_row);
                }
            }
            return true;
        }
        return false;
    }

    final NavTabFragment fragment;


}
