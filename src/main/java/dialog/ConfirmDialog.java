/*
 * Wraps an AlertDialog whose two buttons both call this object's onClick, which tells them apart
 * by the button constant. Callers only build the dialog, then can check isShowing or close it with
 * dismiss.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.norsavia.org.tw.R;

/**
 * Shows the message with a confirm and a cancel button as soon as it is built; either button
 * closes the dialog before its listener runs.
 */
public final class ConfirmDialog implements DialogInterface.OnClickListener {
    private final AlertDialog dialog;
    private final View.OnClickListener confirmListener;
    private final View.OnClickListener cancelListener;

    public ConfirmDialog(Context context, String message, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ipsmap_confirm, this)
                .setNegativeButton(R.string.ipsmap_cancel, this)
                .create();
        // The dialog shows during construction, so the context must be able to show a window at
        // that moment.
        this.dialog.show();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
        // Any value other than BUTTON_POSITIVE goes to cancelListener, so whichever button is
        // pressed, its listener must be non-null.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The listeners get a null view, so they must not use their argument.
            confirmListener.onClick(null);
        } else {
            cancelListener.onClick(null);
        }
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final void dismiss() {
        dialog.dismiss();
    }
}
