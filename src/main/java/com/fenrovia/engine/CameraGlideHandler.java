/*
 * Glides the map viewport's center toward a target point. glideTo records the squared distance to
 * cover and sends the first message. Each message then moves the center 10% of the remaining way
 * (ease 0.9) and re-posts itself after 10 ms until the center is close enough. Only a weak
 * reference to the MapView is held, so the ticks stop once the view is collected.
 */
package com.fenrovia.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import geo.GeoPoint;

final class CameraGlideHandler extends Handler {
    public boolean animating = false;
    private double distance = 0.0d;
    private double ease = 0.9d;
    private WeakReference viewRef;
    private GeoPoint target;

    final public void glideTo(GeoPoint geoPoint) {
        if (viewRef.get() != null) {
            GeoPoint geoPoint2 = ((MapView) viewRef.get()).getViewport().getCenter();
            distance = Math.pow(geoPoint2.latitude - geoPoint.latitude, 2.0) + Math.pow(geoPoint2.longitude - geoPoint.longitude, 2.0);
        }
        // If the view is gone, distance keeps its previous value. A distance of zero means the
        // center is already at the target, so no animation starts.
        if (distance != 0.0d) {
            target = new GeoPoint(geoPoint.latitude, geoPoint.longitude);
            ease = 0.9d;
            animating = true;
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), 0);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        MapView mapView = (MapView) viewRef.get();
        if (animating && mapView != null) {
            MapController viewport = mapView.getViewport();
            GeoPoint geoPoint = viewport.getCenter();
            double d = (geoPoint.latitude * ease) + (target.latitude * (1 - ease));
            double d2 = (geoPoint.longitude * ease) + (target.longitude * (1 - ease));
            GeoPoint geoPoint2 = new GeoPoint(d, d2);
            viewport.setCenter(geoPoint2);
            animating = true;
            // Stops once the remaining squared distance is below a millionth of the starting one,
            // i.e. within 0.1% of the way. Squared distance shrinks by 0.81 per tick, so this
            // takes 66 ticks, about 0.65 s plus scheduling delays.
            if ((Math.pow(geoPoint2.latitude - target.latitude, 2.0) + Math.pow(geoPoint2.longitude - target.longitude, 2.0)) / distance < 1.0E-6d) {
                animating = false;
                viewport.setCenter(target);
                return;
            }
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), 10);
        }
    }

    CameraGlideHandler(MapView view) {
        this.viewRef = new WeakReference(view);
    }
}
