package app.norsavia.org.tw.newversion.fragment.navtab;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import app.norsavia.org.tw.newversion.model.UIItemListModel;

/**
 * Handles taps on a sub-item inside an expanded group. Status, URL and page code are used in the
 * same order as in GroupClickListener.
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    ChildClickListener(NavTabFragment navTabFragment) {
        this.fragment = navTabFragment;
    }

    /**
     * Callback method to be invoked when a child in this expandable list has
     * been clicked.
     *
     * @param parent the list view where the click happened
     * @param v the view that was clicked
     * @param groupPosition the group position of the child that was clicked
     * @param childPosition the child position within the group
     * @param id the row id of the child that was clicked
     * @return True if the click was handled
     */
    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // groupPosition indexes fragment.subItems, and childPosition indexes that group's
        // sub-list. Both lists must still match what the list shows.
        String strName = ((UIItemListModel.UIItemModel) ((UIItemListModel.UIItemModel)this.fragment.subItems.get(groupPosition)).getSubList().get(childPosition)).getStrName();
        String stritem_url =  ((UIItemListModel.UIItemModel) ((UIItemListModel.UIItemModel) this.fragment.subItems.get(groupPosition)).getSubList().get(childPosition)).getStrUrl();
        String strismember =  ((UIItemListModel.UIItemModel) ((UIItemListModel.UIItemModel) this.fragment.subItems.get(groupPosition)).getSubList().get(childPosition)).getStrIsmember();
        String strpage_row =  ((UIItemListModel.UIItemModel) ((UIItemListModel.UIItemModel) this.fragment.subItems.get(groupPosition)).getSubList().get(childPosition)).getStrPage();
        String str_status =  ((UIItemListModel.UIItemModel) ((UIItemListModel.UIItemModel) this.fragment.subItems.get(groupPosition)).getSubList().get(childPosition)).getStrStatus();
        if(str_status!=null &&!str_status.isEmpty()) {
            // The last comma-separated part of the status is the message to show
            String[] strArray = str_status.split(",");
            // For "A,B,C" the toast shows "C". A status without commas is shown whole.
            Toast.makeText(this.fragment.activity, strArray[strArray.length - 1], Toast.LENGTH_SHORT).show();
        }
        else {
            if (stritem_url!=null && !stritem_url.isEmpty()) {
                // parseBoolean is true only for "true", ignoring case. null or any other text
                // gives false.
                fragment.openWebPage(strName,stritem_url,Boolean.parseBoolean(strismember),strpage_row);
            }
            else
            {

                NavTabFragment.navigateTo(fragment, strName,strpage_row);
            }
        }

        // This always returns false, even after acting on the tap, so the list treats the click as
        // unhandled.
        return false;
    }

    final NavTabFragment fragment;
}
