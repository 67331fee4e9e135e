/*
 * Moves focus to the Pinview field after the given index; index + 1 must be a valid position in
 * editTextList.
 */
package com.alveno.map.ui.widget;

import android.widget.EditText;

final class FocusNextRunnable implements Runnable {
    final int index;
    final Pinview pinview;

    FocusNextRunnable(Pinview pinview2, int i) {
        this.pinview = pinview2;
        this.index = i;
    }

    public final void run() {
        ((EditText) this.pinview.editTextList.get(this.index + 1)).requestFocus();
    }
}
