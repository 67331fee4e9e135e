package com.alveno.map.ui.activity;

import app.norsavia.org.tw.R;
import e5.AppUtils;

/**
 * Shows the BLE restart toast, or checks the UI state once a route is ready.
 */
final class RestartTask implements Runnable {

    public RestartTask(int i, Object owner) {
        super();
        this.kind = i;
        this.owner = owner;
    }
    public final int kind;
    final Object owner;

    @Override
    public void run() {
        // Kind 0 needs a NavigationTask owner and any other kind a MapActivityCallback owner; a
        // mismatched owner throws ClassCastException.
        int i = this.kind;
        if (i == 0) {
            AppUtils.showToast(((NavigationTask) owner).activity.getString(R.string.ipsmap_toast_restart_ble));
        } else {
            if (((MapActivityCallback) owner).activity.uiState != 0) {
                ((MapActivityCallback) owner).activity.getMapView().refresh();
            }
        }
    }
}
