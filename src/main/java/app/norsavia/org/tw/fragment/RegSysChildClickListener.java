/*
 * Opens a WebLinkFragment when a child entry of the registration list maps to a page. It picks a
 * URL by group and child position and passes it as the "url" argument. One transaction then
 * removes the RegSysFragment and replaces the content.
 */
package app.norsavia.org.tw.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

final class RegSysChildClickListener implements ExpandableListView.OnChildClickListener{
    final RegSysFragment fragment;

    RegSysChildClickListener(RegSysFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView listView, View v, int groupPosition, int childPosition, long id) {
        WebLinkFragment f;
        // The transaction starts before the click is matched. On the return-false paths it is
        // never committed, so nothing changes.
        FragmentTransaction ft = fragment.fragmentManager.beginTransaction();
        f = new WebLinkFragment();
        Bundle bundle = new Bundle();

        // Only entries with a web page open one; all others do nothing
        switch (groupPosition){
            case 0:
                switch (childPosition){
                    case 0:
                        bundle.putString("url","https://app.hospital.example/register/category.php?locale=zh-Hant");
                        break;
                    case 1:
                        bundle.putString("url","https://app.hospital.example/register/doctor_search.php?locale=zh-Hant");
                        break;
                    default:
                        return false;
                }
                break;
            case 1:
                switch (childPosition){
                    // In the second group only the fourth child has a page. For example,
                    // groupPosition 1 with childPosition 0 returns false.
                    case 3:
                        bundle.putString("url","http://203.0.113.10:2181/register/reference.php?locale=zh-Hant");
                        break;
                    default:
                        return false;
                }
                break;
            default:
                return false;
        }

        f.setArguments(bundle);
        ft.remove(fragment);
        // The container id comes from the first fragment the manager lists, so the page goes into
        // that fragment's container.
        int Contentfragment_id = ((Fragment) fragment.fragmentManager.getFragments().get(0)).getId();
        ft.replace(Contentfragment_id, f, "該看哪一科");
        ft.commit();

        // The listener reports the click as unhandled even after a page was opened.
        return false;
    }
}
