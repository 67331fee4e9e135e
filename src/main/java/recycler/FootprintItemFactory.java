/*
 * Supplies the list adapter with the row type for FootprintItemType items: matchesItem claims them
 * and createViewHolder builds a two-line platform row tied to this factory. Rows read deviceId
 * from the factory at bind time, so a new value reaches only rows bound after it is set.
 */
package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.norsavia.org.tw.R;
import entity.FootprintItemType;

/**
 * Builds the footprint rows: each row tells its number and the id of the device it belongs to.
 */
public final class FootprintItemFactory extends BaseItemFactory {
    /**
     * The id of this device, given by the footprint screen before the rows are bound.
     */
    public String deviceId;

    @Override
    public final boolean matchesItem(Object item) {
        return item instanceof FootprintItemType;
    }

    @Override
    public final BaseViewHolder createViewHolder(RecyclerView parent) {
        return new FootprintViewHolder(this, parent);
    }

    static final class FootprintViewHolder extends BaseViewHolder {
        private TextView titleText;
        private TextView deviceText;
        final FootprintItemFactory factory;

        FootprintViewHolder(FootprintItemFactory owner, RecyclerView parent) {
            // The row inflates the platform's simple_list_item_2 layout, so its two lines are
            // text1 and text2.
            super(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false), owner);
            factory = owner;
            bindViews(this.itemView);
        }

        @Override
        protected final void setupListeners(Context context) {
        }

        @Override
        protected final void findViews(View itemView) {
            this.titleText = itemView.findViewById(android.R.id.text1);
            this.deviceText = itemView.findViewById(android.R.id.text2);
        }

        @Override
        protected final void bindItem(Object item) {
            // The row number is the item's type plus one: type 0 shows as 1 in the
            // ipsmap_footprint_row string.
            this.titleText.setText(itemView.getContext().getString(R.string.ipsmap_footprint_row, ((FootprintItemType) item).type + 1));
            this.deviceText.setText(factory.deviceId);
        }
    }
}
