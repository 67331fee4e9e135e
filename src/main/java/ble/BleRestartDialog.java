package ble;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Waiting dialog shown while Bluetooth is restarted; it cannot be cancelled by the user.
 */
public final class BleRestartDialog {
    private final ProgressDialog dialog;

    public BleRestartDialog(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    public final void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
