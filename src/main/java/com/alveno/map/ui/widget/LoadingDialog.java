/*
 * Owns one Dialog with the shared map dialog style; subclasses put their content view on it, and
 * show and dismiss check isShowing so repeated calls do nothing.
 */
package com.alveno.map.ui.widget;

import android.app.Dialog;
import android.content.Context;

import app.norsavia.org.tw.R;

/**
 * Centre dialog of the map screen; subclasses set its content.
 */
public abstract class LoadingDialog {
    protected final Dialog dialog;

    protected LoadingDialog(Context context) {
        dialog = new Dialog(context, R.style.IpsmapDialogCommon);
    }

    public final void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public final void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
