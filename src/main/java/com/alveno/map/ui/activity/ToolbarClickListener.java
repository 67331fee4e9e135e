/*
 * One click handler for many views, with kind choosing the action: locating and reporting the
 * nearest region, zooming to the location, hiding the signal notice, opening the choice dialog,
 * stopping sensing, and swapping which of the debug, parameter and swipe layouts is visible. Kinds
 * 1, 4 and 7 do nothing. Kinds 10 and 9 pair through pendingMode.
 */
package com.alveno.map.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.norsavia.org.tw.R;
import e5.AppUtils;

import com.alveno.map.ui.widget.ChoiceDialog;

final class ToolbarClickListener implements View.OnClickListener {
    public final int kind;
    final XJMapActivity activity;

    public ToolbarClickListener(XJMapActivity activity, int kind) {
        super();
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        int i = this.kind;
        if (i == 0) {
            // Kinds 0 and 3 differ only in the toast shown when locating fails. Here the return
            // skips that toast on success.
            if (activity.startLocating()) {
                XJMapActivity.onLocationResult(activity, XJMapActivity.findNearestRegion(activity));
                return;
            }
            AppUtils.showToast(R.string.ipsmap_toast_fail_location);
        } else if (i == 1) {
            // no action
        } else if (i == 2) {
            XJMapActivity.zoomToLocation(activity);
        } else if (i == 3) {
            if (activity.startLocating()) {
                XJMapActivity.onLocationResult(activity, XJMapActivity.findNearestRegion(activity));
            } else {
                AppUtils.showToast(activity.getString(R.string.ipsmap_update_car_error));
            }
        } else if (i == 4) {
            // no action
        } else if (i == 5) {
            activity.signalNotificationLayout.setVisibility(View.GONE);
            activity.signalNotifyEnabled = false;
        } else if (i == 6) {
            if (activity.uiState == 0 || activity.uiState == 1) {
                // Each click builds a new ChoiceDialog into loadingDialog. DialogClickListener
                // dismisses whichever dialog this field holds when one of its buttons is tapped.
                activity.loadingDialog = new ChoiceDialog(activity.activity, activity.getString(R.string.ipsmap_dialog_content_car),
                        new DialogClickListener(this, 0),
                        new DialogClickListener(this, 1));
                activity.loadingDialog.show();
            }
        } else if (i == 7) {
            // no action: finding the parked car is not in this commit
        } else if (i == 8) {
            activity.mapEngine.stopSensing();

            // Puts the progress and label back to the stopped state and clears restoreFlag, so the
            // next tap in PlayPauseListener starts sensing again.
            activity.playProgressBar.setProgress(0);
            activity.startButton.setText(R.string.ipsmap_start);
            activity.restoreFlag = false;
        } else if (i == 9) {
            // Restores the color that kind 10 saved. If kind 10 has not run, pendingMode still
            // holds whatever value it had before.
            activity.lsrContainer.setBackgroundColor(activity.pendingMode);
            activity.debugHelperText.setVisibility(View.VISIBLE);
            activity.paramLayout.setVisibility(View.GONE);
            activity.swipeLayout.setVisibility(View.GONE);
        }
        else if (i == 10) {
            // A ColorDrawable background yields its exact color. Any other background falls back
            // to the view's drawing-cache background color.
            activity.pendingMode = activity.lsrContainer.getBackground() instanceof ColorDrawable
                    ? ((ColorDrawable) activity.lsrContainer.getBackground()).getColor()
                    : activity.lsrContainer.getDrawingCacheBackgroundColor();
            activity.lsrContainer.setBackgroundColor(activity.activity.getResources().getColor(R.color.ipsmap_white));
            activity.debugHelperText.setVisibility(View.GONE);
            activity.paramLayout.setVisibility(View.VISIBLE);
            activity.swipeLayout.setVisibility(View.GONE);
        }
        else {
            activity.swipeLayout.setVisibility(View.VISIBLE);
            activity.paramLayout.setVisibility(View.GONE);
            activity.menuPanel.dismiss();
        }
    }
}
