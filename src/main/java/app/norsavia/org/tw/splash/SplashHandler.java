/*
 * Runs on the splash activity's message queue. Message 0 opens the activity's prepared launch
 * intent with the initial_in/initial_out animation and finishes the splash.
 */
package app.norsavia.org.tw.splash;

import android.os.Handler;
import android.os.Message;

import app.norsavia.org.tw.R;

final class SplashHandler extends Handler {

    final SystemChoiceInitialActivity activity;

    SplashHandler(final SystemChoiceInitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Other message codes are ignored.
        if (msg.what == 0) {
            activity.startActivity(activity.launchIntent);
            activity.overridePendingTransition(R.anim.initial_in, R.anim.initial_out);
            activity.finish();
        }
    }
}
