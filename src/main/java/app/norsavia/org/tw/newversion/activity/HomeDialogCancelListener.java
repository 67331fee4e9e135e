package app.norsavia.org.tw.newversion.activity;

import android.content.DialogInterface;

/**
 * Cancel listener of the home screen's dialogs. 0 is the member login dialog: once cancelled it no
 * longer counts as shown, so the next enter builds it again.
 */
final class HomeDialogCancelListener implements DialogInterface.OnCancelListener {
    public final int action;
    final HomeActivity activity;

    public HomeDialogCancelListener(HomeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (action == 0) {
            activity.isDialogShow = false;
        }
    }
}
