/*
 * Drives a bottom sheet listing location regions. The constructor wires the two header rows to
 * SheetToggleListener and fills a RecyclerView through FootprintAdapter and SearchItemFactory. It
 * also sizes the sheet from the region count and leaves the sheet hidden. showSheet, hideSheet and
 * toggleSheet then move the sheet between the BottomSheetBehavior states 3 (expanded), 4
 * (collapsed) and 5 (hidden). Item clicks pass through selectRegion, which reports the position
 * and then marks that single entry selected.
 */
package com.alveno.map.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.norsavia.org.tw.R;

import adapter.FootprintAdapter;
import callback.MapContext;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alveno.location.xunjimap.model.bean.LocationRegionData;
import com.alveno.map.base.BaseActivity;
import com.alveno.map.ui.utils.FixLinearLayoutManager;
import com.fenrovia.engine.MapEngine;
import recycler.ItemRemoveCallback;
import recycler.SearchItemFactory;
import listener.IndexedListener;
import e5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class RegionSheet {
    private RecyclerView recyclerView;
    private BottomSheetBehavior sheetBehavior;
    private FootprintAdapter adapter;

    int sheetHeight;
    int peekHeight;
    private View sheetView;
    LinearLayout lineLayout;
    LinearLayout moreLayout;

    Context context;

    public RegionSheet(BaseActivity activity,
                       MapEngine sailEngine,
                       LinearLayout sheetView,
                       ArrayList<LocationRegionData> regionLocListData,
                       MapContext onRegionClickCallback, MapContext onConTractCheckedListener) {

        this.context = activity;
        this.sheetView = sheetView;

        recyclerView = sheetView.findViewById(R.id.recyclerView);
        lineLayout = sheetView.findViewById(R.id.ll_line);
        moreLayout = sheetView.findViewById(R.id.ll_more);

        // Index 0 makes the line row toggle between expanded and collapsed; index 1 makes the more
        // row expand the sheet.
        lineLayout.setOnClickListener(new SheetToggleListener(this, 0));
        moreLayout.setOnClickListener(new SheetToggleListener(this, 1));

        FixLinearLayoutManager manager = new FixLinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // select the first region
        if (regionLocListData.size() > 0) {
            LocationRegionData selectRegion = regionLocListData.get(0);
            selectRegion.setSelected(true);
        }

        adapter = new FootprintAdapter(regionLocListData);
        SearchItemFactory searchItemFactory = new SearchItemFactory(sailEngine);
        searchItemFactory.setClickListener(position -> selectRegion(this, onRegionClickCallback, regionLocListData, position));
        searchItemFactory.setSearchListener(new IndexedListener(this, 2, onConTractCheckedListener));
        adapter.setItemFactory(searchItemFactory);
        recyclerView.setAdapter(this.adapter);

        int regionCount = regionLocListData.size();
        // At most three rows count toward the height, so 5 regions give 3 * 80 + 20 = 260 dp and 1
        // region gives 100 dp.
        if (regionCount > 3) {
            regionCount = 3;
        }

        sheetHeight = peekHeight = AppUtils.dpToPx(regionCount * 80 + 20, activity);

        sheetBehavior = BottomSheetBehavior.from(sheetView);

        // hidden by default
        hideSheet();

        int m = AppUtils.dpToPx(16F, activity);

        // The width is the screen width less a 16 dp margin on each side. Setting the behavior on
        // the new params keeps the CoordinatorLayout treating the view as a bottom sheet.
        CoordinatorLayout.LayoutParams newLayoutParams =
                new CoordinatorLayout.LayoutParams(AppUtils.getScreenWidth(activity) - m * 2, peekHeight);
        newLayoutParams.setMargins(m, 0, m, 0);
        newLayoutParams.setBehavior(sheetBehavior);

        sheetView.setLayoutParams(newLayoutParams);
    }

    /**
     * The callback sees the position before any flags change. Every entry is then cleared, entry i
     * is set and the whole adapter is redrawn. The list must hold LocationRegionData, and i must
     * be a valid index.
     */
    public static void selectRegion(RegionSheet regionSheet, ItemRemoveCallback itemRemoveCallback, List list, int i) {
        itemRemoveCallback.onItemRemove(i);
        for (LocationRegionData region : (List<LocationRegionData>) list) {
            region.setSelected(false);
        }
        ((LocationRegionData) list.get(i)).setSelected(true);
        regionSheet.adapter.notifyDataSetChanged();
    }



    public final void addSheetCallback(MapContext callback) {
        sheetBehavior.addBottomSheetCallback(new StatusCallback(this, 1, callback));
    }

    public final void showSheet() {
        if (sheetBehavior != null) {
            sheetView.setVisibility(View.VISIBLE);
            sheetBehavior.setState(3);
        }
    }

    public final void hideSheet() {
        // A sheet that is already hidden is skipped, so its visibility is left untouched.
        if (sheetBehavior != null && sheetBehavior.getState() != 5) {
            sheetBehavior.setState(5);
            sheetView.setVisibility(View.GONE);
        }
    }

    public final int getSheetHeight() {
        return sheetHeight;
    }

    public static void toggleSheet(RegionSheet sheet) {
        BottomSheetBehavior sheetBehavior = sheet.sheetBehavior;
        // Only the expanded and collapsed states are swapped; a hidden, dragging or settling sheet
        // stays as it is.
        if (sheetBehavior != null && sheetBehavior.getState() == 3) {
            sheet.sheetBehavior.setState(4);
        } else {
            BottomSheetBehavior sheetBehavior1 = sheet.sheetBehavior;
            if (sheetBehavior1 != null && sheetBehavior1.getState() == 4) {
                sheet.sheetBehavior.setState(3);
            }
        }
    }
}
