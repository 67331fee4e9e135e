/*
 * Builds a plain ListView over the region names, rebuilding both the regions list and the name
 * list each time the view is created so they stay aligned. The "type" argument decides the mode:
 * with "start", an extra first row for the user's location shifts every region one row down. Both
 * a tap and a search end by setting RESULT_OK with an Intent and finishing the host activity.
 */
package search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alveno.location.xunjimap.model.bean.LocationRegionData;

import java.util.ArrayList;

import app.listholder.ItemListHolder;
import app.norsavia.org.tw.R;
import e5.AppUtils;

/**
 * Lists the regions of the building (the list ItemListHolder keeps) and returns the choice to the
 * map: a tapped region, or every region whose name holds the searched keyword. For a start, the
 * first row is the user's own location.
 */
public class GenreSearchFragment extends Fragment implements SearchCallback, AdapterView.OnItemClickListener {
    private final ArrayList<LocationRegionData> regions = new ArrayList<>();
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments() != null ? getArguments().getString("type") : null;
        ArrayList<String> names = new ArrayList<>();
        if ("start".equals(type)) {
            names.add(getString(R.string.ipsmap_my_location));
        }
        // Cleared so a recreated view does not append the held regions a second time.
        regions.clear();
        ArrayList items = ItemListHolder.getInstance().getItems();
        if (items != null) {
            for (LocationRegionData region : (ArrayList<LocationRegionData>) items) {
                regions.add(region);
                names.add(region.getName());
            }
        }
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        if ("start".equals(type)) {
            if (position == 0) {
                data.putExtra("type", "result_select_my_location");
                returnResult(data);
                return;
            }
            // Undoes the offset of the location row: with regions A and B, tapping row 2 gives
            // index 1, which is B.
            position--;
        }
        data.putExtra("type", type);
        data.putExtra("result_search_content", regions.get(position).getName());
        data.putExtra("result_select_region", regions.get(position));
        returnResult(data);
    }

    @Override
    public final void onSearch(String keyword) {
        ArrayList<LocationRegionData> results = new ArrayList<>();
        for (LocationRegionData region : regions) {
            // A case-sensitive substring match; null names are skipped, and an empty keyword
            // matches every named region.
            if (region.getName() != null && region.getName().contains(keyword)) {
                results.add(region);
            }
        }
        // With no match the screen stays open and only a toast is shown.
        if (results.isEmpty()) {
            AppUtils.showToast(R.string.ipsmap_no_query_result);
            return;
        }
        Intent data = new Intent();
        data.putExtra("type", type);
        data.putExtra("result_search_content", keyword);
        // Unlike a tap, a search returns the matched list and the keyword itself as the search
        // content.
        data.putParcelableArrayListExtra("result_search_result", results);
        returnResult(data);
    }

    private void returnResult(Intent data) {
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
