package app.norsavia.org.tw;

import android.content.DialogInterface;

/**
 * Buttons of the main menu's logout dialog: mode 0 closes only the dialog, any other value closes
 * NewMultiOptionActivity.
 */
final class DismissOrFinishListener implements DialogInterface.OnClickListener {
    public final int mode;
    final NewMultiOptionActivity owner;

    public DismissOrFinishListener(NewMultiOptionActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                owner.finish();
                break;
        }
    }
}
