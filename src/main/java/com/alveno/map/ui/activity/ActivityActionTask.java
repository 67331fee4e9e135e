package com.alveno.map.ui.activity;

import app.norsavia.org.tw.R;
import e5.AppUtils;
import speech.SpeechSpeaker;

/**
 * kind 0 requests a location and is what ActivityMessageHandler posts with a 3 s delay. The
 * engine's callbacks post kind 2 (the building failed to load), 3 (it is loaded), 4 (Bluetooth
 * restarted) and any kind above 5 (loading). Every kind above 5 shows the same toast.
 */
public final class ActivityActionTask implements Runnable {
    public final XJMapActivity activity;
    public final int kind;

    public ActivityActionTask(final XJMapActivity a, int i) {
        super();
        this.kind = i;
        this.activity = a;
    }

    @Override
    public void run() {
        int i = this.kind;
        if (i == 0) {
            XJMapActivity.requestLocate(activity);
        } else if (i == 1) {
            activity.menuPanel.dismiss();
        } else if (i == 2) {
            XJMapActivity.showQueryError(activity);
        } else if (i == 3) {
            XJMapActivity.refreshMap(activity);
        } else if (i == 4) {
            XJMapActivity.stopBleAndMap(activity);
        } else if (i == 5) {
            activity.permissionHelper = SpeechSpeaker.getInstance();
        } else {
            AppUtils.showToast(activity.getString(R.string.ipsmap_locad_pic));
        }
    }
}
