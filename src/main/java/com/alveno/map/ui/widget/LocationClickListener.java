/*
 * Routes a click to StartTargetListener by type: 0 calls onStartClick and any other value calls
 * onTargetClick. NavPreBottomPopup binds 0 to the start row and 1 to the target row.
 */
package com.alveno.map.ui.widget;

import android.view.View;

public final class LocationClickListener implements android.view.View.OnClickListener {
    public final int type;
    public final StartTargetListener target;

    public LocationClickListener(StartTargetListener startTargetListener, int i) {
        this.type = i;
        this.target = startTargetListener;
    }

    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                target.onStartClick();
                return;
            default:
                target.onTargetClick();
                return;
        }
    }
}
