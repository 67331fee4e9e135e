/*
 * Closes the dialog on any button press; the button index is ignored.
 */
package app.phone;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
