/*
 * Handles a dialog button: option 0 only dismisses the dialog, and any other value makes the
 * holder's activity go back.
 */
package app.norsavia.org.tw;

import android.content.DialogInterface;

final class DismissOrBackClickListener implements DialogInterface.OnClickListener {
    public final int option;

    final AnimationHomeClickListener holder;

    public DismissOrBackClickListener(AnimationHomeClickListener holder, int option) {
        this.option = option;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (option) {
            case 0:
                dialog.dismiss();
                break;
            // Every option other than 0, not only 1, triggers the back action.
            default:
                holder.activity.onBackPressed();
                break;
        }
    }
}
