/*
 * Runnable for deferred work on a view, chosen by type: 0 toggles the soft keyboard for a Pinview,
 * and any other value completes a long press on a RippleTextView.
 */
package com.alveno.map.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class DelayedTaskRunnable implements Runnable {
    public final int type;
    final View view;

    public DelayedTaskRunnable(View view, int i) {
        this.type = i;
        this.view = view;
    }

    public final void run() {
        InputMethodManager inputMethodManager;
        switch (this.type) {
            case 0: {
                Pinview pinview = (Pinview) this.view;
                inputMethodManager = (InputMethodManager) pinview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                return;
            }
            default: {

                RippleTextView rippleView = (RippleTextView) this.view;
                // The long press counts only if the finger has not moved, no click was recorded,
                // and the view is still attached to a TagContainerLayout whose view state is 0;
                // the listener then receives the view's tag, which must be an Integer for the
                // casts to succeed.
                if (!rippleView.moved && !rippleView.clicked && rippleView.getParent() != null && ((TagContainerLayout) rippleView.getParent()).getViewState() == 0) {
                    rippleView.longPressed = true;
                    ((Integer) rippleView.getTag()).intValue();
                    rippleView.listener.onSelected((Integer) rippleView.getTag());
                }
                return;
            }
        }
    }
}
