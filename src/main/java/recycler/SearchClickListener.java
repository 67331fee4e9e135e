/*
 * Click listener for search result rows. Kind 0 reports the row's current adapter position to the
 * factory's searchListener, and any other kind reports it to clickListener. Both go through
 * onItemRemove, whatever the click means to the receiver.
 */
package recycler;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {

    public final int kind;
    public final RegionSearchViewHolder holder;

    public SearchClickListener(RegionSearchViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        RegionSearchViewHolder holder = this.holder;
        switch (kind) {
            case 0:
                holder.factory.searchListener.onItemRemove(holder.getAdapterPosition());
                return;
            default:
                holder.factory.clickListener.onItemRemove(holder.getAdapterPosition());

        }
    }
}
