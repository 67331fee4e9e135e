package com.alveno.map.ui.widget;

import android.view.View;

import callback.SheetStateCallback;

import com.alveno.map.ui.activity.StateObserver;
import com.alveno.map.ui.activity.XJMapActivity;

import listener.MapContext;
import e5.AppUtils;

/**
 * For kind 0, owner is passed to d_2.w and target must be a StateObserver. For other kinds, owner
 * must be a LocationTask and target a MapContext.
 */
final class StatusCallback extends SheetStateCallback {

    public final int kind;
    final Object owner;
    final Object target;

    public StatusCallback(Object owner, int kind, Object target) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onSlide() {

    }

    @Override
    public final void onStateChanged(final int status) {
        switch (kind) {
        case 0:

            try {
                // For statuses 3, 4 and 5, the exception thrown here is caught below, so the
                // observer is notified only of other statuses.
                if (status == 3) {
                    android.support.v4.media.d_2.w(owner);
                    android.support.v4.media.d_2.w(owner);
                    throw new NullPointerException();
                }
                if (status == 4) {
                    android.support.v4.media.d_2.w(owner);
                    android.support.v4.media.d_2.w(owner);
                    throw new NullPointerException();
                }
                if (status == 5) {
                    android.support.v4.media.d_2.w(owner);
                    throw new NullPointerException();
                }
                ((StateObserver) target).onStatusChanged(status);
            } catch (Exception e) {
                e.toString();
            }
            break;
        default:
            try {
                // Status 4 sets the sheet height to 40 dp and shows moreLayout. Status 3 uses
                // peekHeight and shows lineLayout. The activity is told of every status, and any
                // exception is swallowed.
                if (status == 4) {
                    ((LocationTask) owner).sheetHeight = AppUtils.dpToPx(40.0F, ((LocationTask) owner).context);
                    ((LocationTask) owner).moreLayout.setVisibility(View.VISIBLE);
                    ((LocationTask) owner).lineLayout.setVisibility(View.GONE);
                } else if (status == 3) {
                    ((LocationTask) owner).sheetHeight = ((LocationTask) owner).peekHeight;
                    ((LocationTask) owner).moreLayout.setVisibility(View.GONE);
                    ((LocationTask) owner).lineLayout.setVisibility(View.VISIBLE);
                }
                XJMapActivity.handleSheetState(((MapContext) target).mapActivity, status);
            } catch (Exception e) {
                e.toString();
            }
            break;
        }
    }
}
