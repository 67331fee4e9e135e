/*
 * Reacts to bottom-sheet state changes in one of two ways, chosen by kind. Kind 0 passes every
 * state to a StateObserver. Any other kind switches RegionSheet's layouts and stored height on the
 * expanded and collapsed states, then passes the state on to XJMapActivity with the MapContext's
 * activity. Exceptions from either path, casts included, are caught and dropped, so a
 * misconfigured callback fails silently. Slide offsets are ignored.
 */
package com.alveno.map.ui.widget;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.alveno.map.ui.activity.StateObserver;
import com.alveno.map.ui.activity.XJMapActivity;

import callback.MapContext;
import e5.AppUtils;

/**
 * For kind 0, target must be a StateObserver. For other kinds, owner must be a RegionSheet and
 * target a MapContext.
 */
final class StatusCallback extends BottomSheetBehavior.BottomSheetCallback {

    /**
     * 0 selects the observer path, and any other value selects the RegionSheet path.
     */
    public final int kind;
    final Object owner;
    final Object target;

    /**
     * The argument order is owner, kind, target, which differs from the order of the fields.
     */
    public StatusCallback(Object owner, int kind, Object target) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {

    }

    @Override
    public final void onStateChanged(View bottomSheet, final int status) {
        switch (kind) {
        case 0:

            // Catching here keeps an observer's exception from propagating into the bottom-sheet
            // behavior.
            try {
                // The observer is told of every status.
                ((StateObserver) target).onStatusChanged(status);
            } catch (Exception e) {
                e.toString();
            }
            break;
        default:
            try {
                // 4 is BottomSheetBehavior.STATE_COLLAPSED: sheetHeight becomes 40 dp converted to
                // pixels, the "more" layout is shown and the line layout is hidden. 3 is
                // STATE_EXPANDED: sheetHeight takes peekHeight and the visibilities swap. All
                // other states leave the sheet unchanged.
                if (status == 4) {
                    ((RegionSheet) owner).sheetHeight = AppUtils.dpToPx(40.0F, ((RegionSheet) owner).context);
                    ((RegionSheet) owner).moreLayout.setVisibility(View.VISIBLE);
                    ((RegionSheet) owner).lineLayout.setVisibility(View.GONE);
                } else if (status == 3) {
                    ((RegionSheet) owner).sheetHeight = ((RegionSheet) owner).peekHeight;
                    ((RegionSheet) owner).moreLayout.setVisibility(View.GONE);
                    ((RegionSheet) owner).lineLayout.setVisibility(View.VISIBLE);
                }
                // Called for every state, not only 3 and 4. It is skipped if one of the
                // RegionSheet casts above throws.
                XJMapActivity.handleSheetState(((MapContext) target).activity, status);
            } catch (Exception e) {
                e.toString();
            }
            break;
        }
    }
}
