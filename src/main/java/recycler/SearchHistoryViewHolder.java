/*
 * Shows one search history string and wires its close icon to delete that entry. The close icon
 * always gets a handler. At click time, deleteItem reads the factory's listener as a
 * HistoryDeleteListener. When one is present, it asks SearchHistoryFragment to remove the item at
 * the row's current adapter position for the listener's owner.
 */
package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.norsavia.org.tw.R;


import search.HistoryDeleteListener;
import search.SearchHistoryFragment;

public final class SearchHistoryViewHolder extends BaseViewHolder {
    private TextView contentView;
    private ImageView closeView;
    final MultiItemFactory factory;

    /**
     * findViews and setupListeners run after factory is set, though neither of them reads it.
     */
    protected SearchHistoryViewHolder(MultiItemFactory owner, RecyclerView parent, MultiItemFactory itemFactory) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ipsmap_item_search_history, parent, false), itemFactory);
        this.factory = owner;
        bindViews(this.itemView);
    }

    public static void deleteItem(SearchHistoryViewHolder holder) {
        HistoryDeleteListener listener = (HistoryDeleteListener) holder.factory.listener;
        if (listener != null) {
            // Read at click time, so it tracks rows shifted by earlier deletions; it is
            // RecyclerView.NO_POSITION if the row has left the adapter.
            int position = holder.getAdapterPosition();
            SearchHistoryFragment.removeHistoryItem(listener.owner, position);
        }
    }

    @Override
    protected final void setupListeners(Context context) {
        this.closeView.setOnClickListener(view -> deleteItem(this));
    }

    @Override
    protected final void findViews(View itemView) {
        this.contentView = itemView.findViewById(R.id.tv_content);
        this.closeView = itemView.findViewById(R.id.iv_close);
    }

    @Override
    protected final void bindItem(Object item) {
        // Items are Strings, matching what MultiItemFactory.matchesItem accepts for history rows.
        String text = (String) item;
        this.contentView.setText(text);
    }


}
