/*
 * Adds one to the activity's elapsedSeconds on each tick and cancels activity.elapsedTimer once
 * uiState is 6 or 0, after that tick has been counted.
 */
package com.alveno.map.ui.activity;

import java.util.TimerTask;

final class ElapsedTimerTask extends TimerTask {
    final XJMapActivity activity;

    ElapsedTimerTask(XJMapActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        activity.elapsedSeconds++;
        if (activity.uiState == 6 || activity.uiState == 0) {
            activity.elapsedTimer.cancel();
        }
    }
}
