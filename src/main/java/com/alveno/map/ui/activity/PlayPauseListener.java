/*
 * Toggles between starting and pausing, with restoreFlag recording which one is active.
 * ToolbarClickListener kind 8 also clears the flag, so the next tap starts again.
 */
package com.alveno.map.ui.activity;

import android.view.View;

import app.norsavia.org.tw.R;

final class PlayPauseListener implements View.OnClickListener {
    final XJMapActivity activity;

    PlayPauseListener(XJMapActivity a) {
        super();

        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        // Start
        if (!activity.restoreFlag) {
            activity.startButton.setText(R.string.ipsmap_pause);
            activity.mapEngine.startSensing();
            // Set after the engine call so that the next tap takes the pause branch.
            activity.restoreFlag = true;

        }
        // Pause
        else {
            activity.playProgressBar.getProgress();
            activity.mapEngine.disableGestures();
            activity.restoreFlag = false;
            activity.startButton.setText(R.string.ipsmap_start);
        }
    }
}
