/*
 * Binds a LocationRegionData search result into a row: floor label, region name, the factory
 * keyword in the go text, a selection background and a whole-metre distance. Two click areas are
 * wired through SearchClickListener, each reporting the row's adapter position. The navigation
 * area calls searchListener and the root layout calls clickListener. Both listeners are checked
 * when the holder is built, so listeners set later on the factory leave existing rows unwired.
 */
package recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.norsavia.org.tw.R;

import com.alveno.location.xunjimap.model.bean.LocationRegionData;

import e5.AppUtils;

public final class RegionSearchViewHolder extends BaseViewHolder {
    private RelativeLayout rootLayout;
    private TextView floorNameText;
    private TextView regionNameText;
    private TextView goText;
    private TextView distanceText;
    private TextView lessDistanceText;
    private TextView sameFloorText;
    private LinearLayout navLayout;
    final SearchItemFactory factory;
    /**
     * factory must be set before bindViews, because setupListeners reads its listeners.
     */
    protected RegionSearchViewHolder(SearchItemFactory owner, RecyclerView parent, SearchItemFactory itemFactory) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ipsmap_item_region_search, parent, false), itemFactory);
        // set before bindViews, which calls setupListeners
        factory = owner;
        bindViews(this.itemView);
    }

    @Override
    protected final void setupListeners(Context context) {
        SearchItemFactory owner = this.factory;
        // Kind 0 routes to searchListener and kind 1 to clickListener; the kinds must agree with
        // SearchClickListener's switch.
        if (owner.searchListener != null) {
            this.navLayout.setOnClickListener(new SearchClickListener(this, 0));
        }

        if (owner.clickListener != null) {
            this.rootLayout.setOnClickListener(new SearchClickListener(this, 1));
        }

    }

    @Override
    protected final void findViews(View itemView) {
        this.rootLayout = itemView.findViewById(R.id.rl_root);
        this.floorNameText = itemView.findViewById(R.id.tv_floor_name);
        this.regionNameText = itemView.findViewById(R.id.tv_region_name);
        this.goText = itemView.findViewById(R.id.tv_go);
        this.distanceText = itemView.findViewById(R.id.tv_distance);
        this.lessDistanceText = itemView.findViewById(R.id.tv_less_distance);
        this.sameFloorText = itemView.findViewById(R.id.tv_is_same_floor);
        this.navLayout = itemView.findViewById(R.id.ll_nav);
    }

    @Override
    protected final void bindItem(Object item) {
        LocationRegionData data = (LocationRegionData) item;
        String buildingName = data.getBuildingName();
        String floorText;
        // With a building name, for example A, the label reads A( followed by the floor label from
        // AppUtils.getValueForKey and a closing bracket; without one, it is only the engine's name
        // for the floor.
        if (!TextUtils.isEmpty(buildingName)) {
            floorText = "" + buildingName + "(" + AppUtils.getValueForKey(this.factory.engine, data.getFloorName()) + ")";
        } else {
            floorText = "" + this.factory.engine.getNameOf(data.getFloorName());
        }

        boolean first = data.isFirst();
        // These are the Android View visibility values: 0 is VISIBLE, 4 INVISIBLE, 8 GONE. The
        // less-distance text is removed from layout when the row is not first, while the
        // same-floor text keeps its space when hidden.
        byte hiddenVisibility = 4;
        if (first) {
            this.lessDistanceText.setVisibility(0);
        } else {
            this.lessDistanceText.setVisibility(8);
        }

        TextView sameFloorView = this.sameFloorText;
        byte sameFloorVisibility;
        if (data.isSameFloor()) {
            sameFloorVisibility = 0;
        } else {
            sameFloorVisibility = hiddenVisibility;
        }

        sameFloorView.setVisibility(sameFloorVisibility);
        this.floorNameText.setText(floorText);
        this.regionNameText.setText(data.getName());
        // keyword is whatever the factory holds; SearchItemFactory starts it as null.
        this.goText.setText(this.factory.keyword);
        if (!data.isSelected()) {
            this.rootLayout.setBackgroundResource(R.color.ipsmap_white);
        } else {
            this.rootLayout.setBackgroundResource(R.color.ipsmap_tvGrey6);
        }

        // A distance of zero or below shows empty text; otherwise the cast truncates toward zero,
        // so 12.9 shows 12m.
        if (data.getDistanceTemp() <= 0.0) {
            this.distanceText.setText("");
        } else {
            this.distanceText.setText((int) data.getDistanceTemp() + "m");
        }

    }
}
