/*
 * Handles the two buttons of the choice dialog that ToolbarClickListener kind 6 builds. Kind 0
 * tries to locate and, on success, dismisses the dialog and reports the nearest region. Kind 1
 * only dismisses the dialog.
 */
package com.alveno.map.ui.activity;

import android.view.View;

import app.norsavia.org.tw.R;
import e5.AppUtils;

import com.alveno.location.xunjimap.model.bean.LocationRegionData;

final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    final ToolbarClickListener listener;

    public DialogClickListener(ToolbarClickListener listener, int i) {
        super();
        this.kind = i;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int i = this.kind;
        if (i == 0) {
            if (listener.activity.startLocating()) {
                LocationRegionData loc = XJMapActivity.findNearestRegion(listener.activity);
                listener.activity.loadingDialog.dismiss();
                XJMapActivity.onLocationResult(listener.activity, loc);
            } else {
                // When locating fails the dialog stays open and only a toast is shown, so the user
                // can tap again.
                AppUtils.showToast(listener.activity.getString(R.string.ipsmap_toast_fail_location));
            }
        } else {
            listener.activity.loadingDialog.dismiss();
        }
    }
}
