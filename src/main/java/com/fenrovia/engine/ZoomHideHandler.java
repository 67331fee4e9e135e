/*
 * Hides the given zoom controls whenever a message arrives, so posting a delayed message hides
 * them after that delay.
 */
package com.fenrovia.engine;

import android.os.Handler;
import android.os.Message;
import android.widget.ZoomControls;

final class ZoomHideHandler extends Handler {
    private final ZoomControls zoomControls;

    ZoomHideHandler(ZoomControls zoomControls) {
        this.zoomControls = zoomControls;
    }

    @Override
    public final void handleMessage(Message message) {
        this.zoomControls.hide();
    }
}
