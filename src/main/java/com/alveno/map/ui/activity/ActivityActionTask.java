package com.alveno.map.ui.activity;

import app.norsavia.org.tw.R;
import e5.AppUtils;

/**
 * kind 0 requests a location and is what ActivityMessageHandler posts with a 3 s delay. Every kind
 * above 5 shows the same toast.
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
            activity.requestLocate();
        } else if (i == 1) {
            activity.hideCompass();
        } else if (i == 2) {
            activity.onParseError();
            throw null;
        } else if (i == 3) {
            activity.initRegionList();
            throw null;
        } else if (i == 4) {
            activity.onLoadError();
        } else if (i == 5) {
            activity.enablePlayAudio();
            throw null;
        } else {
            AppUtils.showToast(activity.getString(R.string.ipsmap_locad_pic));
        }
    }
}
