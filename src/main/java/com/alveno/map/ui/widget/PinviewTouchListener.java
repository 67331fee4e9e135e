/*
 * On any touch, calls pinview.getPin() and returns false, leaving the event unconsumed so the
 * touched view still handles it.
 */
package com.alveno.map.ui.widget;

import android.view.MotionEvent;
import android.view.View;

final class PinviewTouchListener implements View.OnTouchListener {
    final Pinview pinview;

    PinviewTouchListener(Pinview pinview2) {
        this.pinview = pinview2;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.pinview.getPin();
        return false;
    }
}
