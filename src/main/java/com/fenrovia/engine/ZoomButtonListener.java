/*
 * Click handler for zoom buttons: direction 0 zooms in one level through MapController.zoomBy, and
 * any other value zooms out one level.
 */
package com.fenrovia.engine;

import android.view.View;

final class ZoomButtonListener implements View.OnClickListener {
    private final MapController controller;
    public final int direction;

    @Override
    public final void onClick(View view) {
        switch(this.direction) {
            case 0:
                this.controller.zoomBy(1.0F);
                return;
            default:
                this.controller.zoomBy(-1.0F);
                return;
        }
    }

    public ZoomButtonListener(MapController controller, int direction) {
        this.direction = direction;
        this.controller = controller;
    }
}
