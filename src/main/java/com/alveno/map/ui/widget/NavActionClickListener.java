/*
 * Routes a click to NavButtonListener by index: 0 calls onNavigateClick and any other value calls
 * onSimulateClick. NavPreBottomPopup binds 0 to the navigation text and 1 to the simulation text.
 */
package com.alveno.map.ui.widget;

import android.view.View;

public final class NavActionClickListener implements android.view.View.OnClickListener {
    public final int index;
    public final NavButtonListener owner;

    public NavActionClickListener(NavButtonListener navButtonListener, int i) {
        this.index = i;
        this.owner = navButtonListener;
    }

    public final void onClick(View view) {
        int i = this.index;
        NavButtonListener navButtonListener = this.owner;
        switch (i) {
            case 0:
                navButtonListener.onNavigateClick();
                return;
            default:
                navButtonListener.onSimulateClick();
                return;
        }
    }
}
