/*
 * Animates the viewport zoom toward a target on a Handler, stepping every delayMillis until close,
 * then snapping exactly to it. animateTo clamps the target and starts the loop; handleMessage
 * advances it while the view's animating flag is set.
 */
package com.fenrovia.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ZoomAnimator extends Handler {
    private WeakReference viewRef;
    /**
     * Target zoom of the current animation, returned by getTargetZoom.
     */
    private float startZoom;
    public int delayMillis = 10;

    final void animateTo(float zoom) {
        if (viewRef.get() != null) {
            float maxZoom = ((MapView) viewRef.get()).getLayout().getMaxZoom();
            float minZoom = ((MapView) viewRef.get()).getLayout().getMinZoom();
            if (zoom > maxZoom) {
                zoom = maxZoom;
            }

            if (zoom < minZoom) {
                zoom = minZoom;
            }

            if (zoom != ((MapView) viewRef.get()).getViewport().getZoom()) {
                ((MapView) viewRef.get()).animating = true;
                this.startZoom = zoom;
            } else {
                this.startZoom = zoom;
                // When the target already equals the viewport zoom no animation runs; the zoom
                // helper's state is told of the zoom directly.
                if (((MapView) viewRef.get()).zoomHelper != null) {
                    ((SAILSMapView) ((MapView) viewRef.get()).zoomHelper.state).onMapZoomed(zoom);
                }

                return;
            }
        }

        // Also reached when the view has been collected; that tick then does nothing.
        this.removeMessages(0);
        this.sendMessageDelayed(this.obtainMessage(0), 0L);
    }

    @Override
    public final void handleMessage(Message message) {
        if (viewRef.get() != null) {
            MapView view = (MapView) viewRef.get();
            if (!view.animating) {
                return;
            }

            // Seven percent of the remaining gap, capped at 0.05 and turned into a zoom increment
            // of log2(1 + step): from 17 to 18 the step caps at 0.05, adding about 0.070 per tick.
            float step = 0.07F * (this.startZoom - view.getViewport().getZoom());
            if (step > 0.05F) {
                step = 0.05F;
            }

            if (step < -0.05F) {
                step = -0.05F;
            }

            float logStep = (float) (Math.log(1.0F + step) / Math.log(2.0D));
            // Snaps once the gap is under about 0.029, where the step drops below 0.002.
            if (Math.abs(step) < 0.002F) {
                view.animating = false;
                view.getViewport().setZoom(this.startZoom);
                view.refresh();
                return;
            }

            view.getViewport().setZoom(view.getViewport().getZoom() + logStep);
            view.refresh();
            long delay = (long) this.delayMillis;
            this.removeMessages(0);
            this.sendMessageDelayed(this.obtainMessage(0), delay);
        }

    }

    ZoomAnimator(MapView view) {
        this.viewRef = new WeakReference(view);
    }

    final float getTargetZoom() {
        return this.startZoom;
    }
}
