package com.alveno.map.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handles activity messages while holding the activity only weakly.
 */
final class ActivityMessageHandler extends Handler {
    private WeakReference activityRef;

    public ActivityMessageHandler(Context context) {
        super();
        this.activityRef = new WeakReference<>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        // Because the activity is held weakly, it can be collected while messages are queued;
        // later messages are then dropped.
        XJMapActivity activity = (XJMapActivity) this.activityRef.get();
        if (activity != null) {
            int i = msg.what;
            if (i == 0) {
                if (activity.uiState != 0) {
                    if (activity.uiState != 1) {
                        return;
                    }
                    // do  nothing
                }
            } else if (i == 1) {
                return;
            } else if (i == 2) {
                if (activity.uiState == 4) {
                    // For what 2 in state 4, locating happens at once when the route has fewer than
                    // two floor changes or the first two start on the same floor. Otherwise it
                    // happens 3 s later.
                    if (activity.regionItems == null || activity.regionItems.size() <= 1 || activity.regionItems.get(0).getStartName().equals(activity.regionItems.get(1).getStartName())) {
                        XJMapActivity.requestLocate(activity);
                    } else {
                        new Handler().postDelayed(new ActivityActionTask(activity, 0), 3000);
                    }
                } else if (activity.uiState != 5 && activity.elapsedTimer != null) {
                    activity.elapsedTimer.cancel();

                }
            } else if (i == 3) {
                // stop runs only while the activity is not resumed and the engine exists.
                if (!activity.isResumed) {
                    if (activity.mapEngine != null) {
                        activity.mapEngine.stop();
                    }
                }
            }
        }
    }
}
