package com.alveno.map.ui.activity;

import app.listholder.ItemListHolder;

import java.util.ArrayList;

/**
 * Restarts the BLE engine when the restart dialog is showing, or hands the collected region data to the list holder.
 */
final class NavigationTask implements Runnable {
    public final int kind;
    final XJMapActivity activity;

    public NavigationTask(XJMapActivity activity, int i) {
        super();
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public void run() {
        int i = this.kind;
        if (i == 0) {
            // 检查是否需要重新启动蓝牙
            if (activity.bleRestartDialog.isShowing()) {
                // This task is passed as owner because RestartTask kind 0 casts its owner to
                // NavigationTask. The dialog is dismissed before f0 is called.
                activity.runOnUiThread(new RestartTask(0, this));
                activity.bleRestartDialog.dismiss();
                activity.mapEngine.start();
            }
        } else {
            ArrayList list = XJMapActivity.collectRegionData(activity);
            ItemListHolder.getInstance().setItems(list);
        }
    }
}
