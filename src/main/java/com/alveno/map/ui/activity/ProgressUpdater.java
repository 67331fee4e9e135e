/*
 * Applies one onReading report on the UI thread: the progress bar, the used time, and a total time
 * that is used plus still needed.
 */
package com.alveno.map.ui.activity;

import app.norsavia.org.tw.R;

final class ProgressUpdater implements Runnable {
    final MapActivityCallback owner;
    final float floor, total, need;

    ProgressUpdater(MapActivityCallback b, float f, float t, float n) {
        this.owner = b;
        this.floor = f;
        this.total = t;
        this.need = n;
    }

    @Override
    public void run() {
        // floor is scaled by 100 and truncated, so 0.427 gives progress 42.
        float per = floor * 100.0F;
        owner.activity.playProgressBar.setProgress((int) per);
        owner.activity.playProgressBar.refreshDrawableState();
        owner.activity.usedTimeText.setText(owner.activity.getString(R.string.ipsmap_use) + (int) total + "s");
        // Example: total 30.6 and need 12.5 give 43.1, which is shown as 43s.
        float determineDuration = total + need;
        owner.activity.otherText.setText(owner.activity.getString(R.string.ipsmap_total_time) + (int) determineDuration + "s");

    }
}
