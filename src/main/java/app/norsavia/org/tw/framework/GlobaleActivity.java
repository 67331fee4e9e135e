package app.norsavia.org.tw.framework;

import android.content.BroadcastReceiver;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the app's screens. The back key goes through onBackKeyPressed(), which leaves
 * through exitActivity(); screens override the one they need.
 */
public abstract class GlobaleActivity extends FragmentActivity {

    /** Leaves the screen; a screen that registered something undoes it here. */
    protected void exitActivity() {
        finish();
    }

    /** Unregisters a receiver at destroy; exitActivity or onFinishHook may have done so already. */
    protected final void unregisterIfRegistered(BroadcastReceiver receiver) {
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
    }

    /** Runs when a dialog of the screen ends the screen's flow. */
    public void onFinishHook() {
    }

    public void onBackKeyPressed() {
        exitActivity();
    }

    @Override
    public void onBackPressed() {
        onBackKeyPressed();
    }
}
