/*
 * Dialog button handler that dismisses the dialog in mode 0. In any other mode it finishes the
 * activity held by the owning MultiOptionClickListener and does not dismiss the dialog first.
 */
package app.norsavia.org.tw;

import android.content.DialogInterface;

final class DismissOrFinishListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    final MultiOptionClickListener owner;

    public DismissOrFinishListener2(MultiOptionClickListener existingTarget, int existingWidth) {
        this.mode = existingWidth;
        this.owner = existingTarget;
    }
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (mode) {
            case 0:
                dialog.dismiss();


                break;
            default:
                owner.activity.finish();

                break;
        }

    }
}
