/*
 * Click listener for the map screen's confirm dialogs that runs one action on XJMapActivity,
 * chosen by the kind fixed at construction.
 */
package callback;

import android.view.View;

import com.alveno.map.ui.activity.XJMapActivity;

/**
 * Buttons of the map screen's confirm dialogs: 0 ends navigation, 1 goes on navigating, 3 leaves
 * the map.
 */
public final class DialogCallback implements View.OnClickListener {
    public final XJMapActivity activity;
    public final int kind;

    public DialogCallback(XJMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                XJMapActivity.cancelRoute(activity);
                break;
            case 1:
                XJMapActivity.resumeNavigation(activity);
                break;
            // Any kind other than 0 and 1 lands here and closes the map screen, not only kind 3.
            default:
                activity.finish();
                break;
        }
    }
}
