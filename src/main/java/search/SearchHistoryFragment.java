/*
 * Shows the saved search terms in a RecyclerView whose adapter shares the history list, so every
 * change to that list is followed by an adapter notification. loadHistory rebuilds the list from
 * the stored preference; removeHistoryItem removes one term, writes the rest back and animates the
 * removal. Tapping a term forwards it to the fragment tagged "genre", which runs the search.
 */
package search;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import adapter.FootprintAdapter;
import e5.AppUtils;
import recycler.ItemRemoveCallback;
import recycler.MultiItemFactory;

/**
 * The search terms kept in the pref ipsmap_search_history (a Base64 JSON array). A tapped term is
 * searched again; the cross of a row deletes it.
 */
public class SearchHistoryFragment extends Fragment implements ItemRemoveCallback {
    private final ArrayList history = new ArrayList();
    private FootprintAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        MultiItemFactory factory = new MultiItemFactory(inflater.getContext());
        factory.setDeleteListener(new HistoryDeleteListener(this));
        factory.setClickListener(this);
        adapter = new FootprintAdapter(history);
        adapter.setItemFactory(factory);
        recyclerView.setAdapter(adapter);
        // Loaded after the adapter exists so the notification inside loadHistory reaches it.
        loadHistory();
        return recyclerView;
    }

    public final void loadHistory() {
        history.clear();
        String historyJson = AppUtils.getSearchHistory(getContext());
        try {
            // An empty or missing value leaves the list empty; malformed JSON is logged and keeps
            // whatever terms were read before the error.
            if (!TextUtils.isEmpty(historyJson)) {
                JSONArray array = new JSONArray(historyJson);
                for (int i = 0; i < array.length(); i++) {
                    history.add(array.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static void removeHistoryItem(SearchHistoryFragment fragment, int position) {
        fragment.history.remove(position);
        // The whole remaining list is rewritten, so the stored order matches the rows; apply saves
        // it asynchronously.
        String value = new JSONArray(fragment.history).toString();
        PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit()
                .putString("ipsmap_search_history", Base64.encodeToString(value.getBytes(), Base64.DEFAULT)).apply();
        fragment.adapter.notifyItemRemoved(position);
    }

    @Override
    public final void onItemRemove(int position) {
        // Nothing happens when no fragment tagged "genre" is attached to the parent manager.
        GenreSearchFragment genre = (GenreSearchFragment) getParentFragmentManager().findFragmentByTag("genre");
        if (genre != null) {
            genre.onSearch((String) history.get(position));
        }
    }
}
