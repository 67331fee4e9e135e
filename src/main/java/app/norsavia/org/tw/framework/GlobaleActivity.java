package app.norsavia.org.tw.framework;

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
