package com.alveno.map.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * main view click dispatcher
 */
final class ClickDispatcher implements View.OnClickListener {

    /**
     * selects the action to run
     */
    public final int type;

    /**
     * target class object
     */
    final Object target;

    /**
     * default constructor
     *
     * @param type   which action to run
     * @param target object the action runs on
     */
    public ClickDispatcher(final int type, final Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {
        // type selects the target's class: 0 InfoDialog, 1 Pinview, 2 BluetoothScanPopup, 3 RegionPopup,
        // anything else CompassDialog. A target of another class throws ClassCastException.
        switch (type) {
        case 0: ((InfoDialog) target).dismiss2(); break;
        case 1: {
            Pinview pinview = (Pinview) target;
            boolean emptyFieldFound = false;

            // Focus goes to the first empty field, forcing the keyboard open when autoFocus is
            // set. With no empty field, focus goes to the last one. The pinview's click listener
            // is called in both cases.
            for (EditText editView : pinview.editTextList) {
                if (editView.length() == 0) {
                    editView.requestFocus();
                    emptyFieldFound = true;
                    if (pinview.autoFocus) {
                        InputMethodManager imm = (InputMethodManager) pinview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                    break;
                }
            }

            if (!emptyFieldFound && pinview.editTextList.size() > 0) {
                pinview.editTextList.get(pinview.editTextList.size() - 1).requestFocus();
            }

            if (pinview.clickListener != null) {
                pinview.clickListener.onClick(pinview);
            }
        } break;
        case 2: ((BluetoothScanPopup) target).dismiss(); break;
        case 3: ((RegionPopup) target).dismiss(); break;
        default: ((CompassDialog) target).dismiss(); break;
        }
    }
}
