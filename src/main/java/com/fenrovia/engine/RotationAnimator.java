/*
 * Eases the map's rotation toward a target angle. setTargetRotation starts the animation. Each
 * message then moves rotation 10% of the remaining gap, notifies the activity, re-posts after
 * interval ms and refreshes the view, until the gap is within 0.2; there it snaps to the target
 * and stops. The message the constructor posts does nothing while running is false.
 */
package com.fenrovia.engine;

import android.os.Handler;
import android.os.Message;

import com.alveno.map.ui.activity.XJMapActivity;

import java.lang.ref.WeakReference;

final class RotationAnimator extends Handler {
    public int interval = 10;
    public boolean running = false;
    private float targetRotation = 0.0f;
    private WeakReference viewRef;

    RotationAnimator(MapView view) {
        this.viewRef = new WeakReference(view);
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), 0);
    }

    public final void setTargetRotation(float value) {
        this.targetRotation = value;
        this.running = true;
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), 0);
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.running && viewRef.get() != null) {
            MapView mapView = (MapView) viewRef.get();
            mapView.rotation = (mapView.rotation * 0.9f) + (this.targetRotation * 0.1f);
            mapView.getRenderer().rotate(mapView.rotation);
            if (mapView.overlay != null) {
                XJMapActivity.onMapRotated(mapView.overlay.activity);
            }
            // For example, turning from 0 to 90 leaves a gap of 90·0.9^n, which first drops below
            // 0.2 at n = 58. That is about 0.58 s at the default 10 ms interval.
            if (((double) Math.abs(mapView.rotation - this.targetRotation)) < 0.2d) {
                mapView.rotation = this.targetRotation;
                mapView.getRenderer().rotate(mapView.rotation);
                this.running = false;
                return;
            }
            int delay = this.interval;
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), (long) delay);
            mapView.refresh();
        }
    }
}
