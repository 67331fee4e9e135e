/*
 * Runs the map's location-follow loop on a Handler: each tick reads the engine's position and
 * heading, updates the location marker, camera bitmap and rotation, and in follow modes recenters
 * and rotates the view. The view is held weakly and tracking work happens only while the engine's
 * location engine is running, but the tick reposts itself whenever enabled is true. Bits of
 * view.state select behaviour: 1 follows the location, 2 adds compass rotation within that, and 4
 * allows syncCurrentFloor when the engine's floor differs from the view's. frameCount and
 * firstFrame carry state between ticks and are also set by DelayedViewTask.
 */
package com.fenrovia.engine;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.WeakReference;

import geo.GeoPoint;
import helper.MapHelper;
import map.overlay.MapCamera;

final class MapRefreshHandler extends Handler {
    private WeakReference viewRef;
    public boolean enabled = true;
    /**
     * Tick period in milliseconds; the constructor raises it to 100 on single-core devices.
     */
    public int intervalMs = 20;
    /**
     * Ticks since the last recenter; above 150 a recenter is forced even when the location has
     * barely moved.
     */
    int frameCount = 0;
    /**
     * When true, the next compass check rotates the view however little the heading has moved.
     */
    boolean firstFrame = true;
    /**
     * Smoothed value fed to the location overlay's setAccuracy each tick.
     */
    private float lastBearing = 0.0F;
    /**
     * Heading applied by the last rotation, compared against each new heading.
     */
    private float rotationAccum = 0.0F;
    /**
     * Consecutive ticks with a small heading drift; more than 20 force the next rotation.
     */
    private int stableFrames = 0;

    MapRefreshHandler(SAILSMapView view) {
        this.viewRef = new WeakReference(view);

        int cpuCount;
        try {
            // listFiles returns null if the directory cannot be read, which the catch also turns
            // into a count of 1.
            cpuCount = (new File("/sys/devices/system/cpu/")).listFiles(new CpuFileFilter()).length;
        } catch (Exception e) {
            cpuCount = 1;
        }

        // single-core devices refresh less often
        if (cpuCount == 1)
            this.intervalMs = 100;
    }

    @Override
    public final void handleMessage(Message message) {
        SAILSMapView view = (SAILSMapView) this.viewRef.get();
        if (view != null) {
            MapEngine engine = view.mapData;
            if (engine != null) {
                if (engine.locationEngine.running) {
                    double longitude = engine.getLongitude();
                    double latitude = engine.getLatitude();
                    double snapLongitude = engine.getSnapLongitude();
                    double snapLatitude = engine.getSnapLatitude();
                    if (!Double.isNaN(longitude) && !Double.isNaN(latitude) && !Double.isNaN(0.01)) {
                        boolean inside;
                        // The point counts as outside only when the sensor is in use and the view
                        // does not contain it.
                        if (engine.isUsingSensor() && !view.containsPoint(new GeoPoint(Double.isNaN(latitude) ? 0.0D : latitude, Double.isNaN(longitude) ? 0.0D : longitude))) {
                            inside = false;
                        } else {
                            inside = true;
                        }

                        if (inside) {
                            // Location is drawn only while the engine's floor matches the
                            // displayed floor; otherwise the overlay layer is removed below.
                            if (engine.getCurrentName().equals(view.currentFloorId)) {
                                if (!view.getOverlays().contains(view.overlayLayer)) {
                                    view.getOverlays().add(view.overlayLayer);
                                }

                                GeoPoint location = new GeoPoint(snapLatitude, snapLongitude);
                                MapCamera camera = view.camera;
                                synchronized (camera) {
                                    camera.location = location;
                                }

                                if (SAILSMapView.getLocationOverlay(view) != null) {
                                    SAILSMapView.getLocationOverlay(view).setLocation(location);
                                    // Exponential smoothing: 0.98 of the old value plus 0.0002
                                    // times scaleFactor, settling at 0.01 times scaleFactor, so a
                                    // scaleFactor of 100 converges toward 1.0.
                                    this.lastBearing = (float) (this.lastBearing * 0.98d + 0.0002d * view.mapData.locationEngine.scaleFactor);
                                    SAILSMapView.getLocationOverlay(view).setAccuracy(this.lastBearing);
                                }

                                float heading = (float) engine.getRawValue();
                                boolean hasCompass;
                                if (!engine.hasFlag(8192) && !engine.locationEngine.hasMagneticSensor) {
                                    hasCompass = false;
                                } else {
                                    hasCompass = true;
                                }

                                if (hasCompass) {
                                    view.camera.setBitmap(view.tempBitmap);
                                } else {
                                    view.camera.setBitmap(view.cacheBitmap);
                                }

                                // The camera icon uses the raw heading; when view.ready is true,
                                // recentering and rotation below use getBaseValue instead.
                                view.camera.setRotation(heading);
                                if (view.ready) {
                                    heading = (float) engine.getBaseValue();
                                }

                                if ((view.state & 1) == 1) {
                                    double rotation = heading;
                                    GeoPoint target = view.rotateGeoPoint(location, rotation);
                                    Point targetPoint = ((PointProjection) view.getProjection()).toPoint(target, null);
                                    PointProjector projector = view.getProjection();
                                    GeoPoint center = view.getViewport().getCenter();
                                    Point centerPoint = ((PointProjection) projector).toPoint(center, null);
                                    double dxSquared = Math.pow(targetPoint.x - centerPoint.x, 2.0D);
                                    boolean recenter;
                                    // Distance between target and view center in pixels, divided
                                    // by MapHelper.scale: dx 30 and dy 40 give 50, and with scale
                                    // 2 that is 25, above 10, so the map recenters.
                                    if (!(Math.pow(Math.pow(targetPoint.y - centerPoint.y, 2.0D) + dxSquared, 0.5D) / (double) MapHelper.scale > 10.0D) && this.frameCount <= 150) {
                                        recenter = false;
                                    } else {
                                        this.frameCount = 0;
                                        recenter = true;
                                    }

                                    boolean rotate;
                                    if ((view.state & 2) == 2) {
                                        if (view.mapData.hasFlag(8192) || view.mapData.locationEngine.hasMagneticSensor) {
                                            // The cosine of the difference handles wraparound: 359
                                            // against 1 degree is a 358 degree gap with cosine
                                            // 0.9994, so no rotation. Below 0.995 (about 5.7
                                            // degrees) rotates at once; between 0.995 and 0.999
                                            // (about 2.6 degrees) counts toward stableFrames.
                                            if (!(Math.cos(Math.toRadians((double)(this.rotationAccum - heading))) < 0.995D) && !this.firstFrame) {
                                                if (Math.cos(Math.toRadians((double)(this.rotationAccum - heading))) < 0.999D) {
                                                    this.stableFrames++;
                                                } else {
                                                    this.stableFrames = 0;
                                                }

                                                rotate = false;
                                            } else {
                                                this.rotationAccum = heading;
                                                this.frameCount = 0;
                                                this.stableFrames = 0;
                                                recenter = true;
                                                rotate = true;
                                            }

                                            // After more than 20 consecutive ticks of such drift
                                            // firstFrame turns true, so the next tick rotates; any
                                            // other count leaves it false, which also clears it
                                            // after a rotation.
                                            this.firstFrame = this.stableFrames > 20;
                                            if (this.firstFrame) {
                                                this.stableFrames = 0;
                                            }
                                        } else {
                                            rotate = false;
                                        }
                                    } else {
                                        rotate = false;
                                    }

                                    if (recenter) {
                                        view.onCenterChanged(view.rotateGeoPoint(location, rotation));
                                    }

                                    if (rotate) {
                                        view.onRotate(-heading);
                                    }
                                } else {
                                    // Outside follow mode firstFrame is held true, so entering
                                    // follow mode with rotation rotates on its first tick.
                                    this.firstFrame = true;
                                }
                            } else if (view.getOverlays().contains(view.overlayLayer)) {
                                view.getOverlays().remove(view.overlayLayer);
                            }
                        } else {
                            if (view.camera != null) {
                                view.camera.setBitmap(null);
                            }

                            if (SAILSMapView.getLocationOverlay(view) != null) {
                                SAILSMapView.getLocationOverlay(view).setAccuracy(0.0F);
                            }

                            // Holds frameCount at 100 while there is no usable position, so once
                            // the location returns a recenter is forced within about 50 ticks
                            // unless the distance check triggers sooner.
                            this.frameCount = 100;
                        }
                    } else {
                        if (view.camera != null) {
                            view.camera.setBitmap(null);
                        }

                        if (SAILSMapView.getLocationOverlay(view) != null) {
                            SAILSMapView.getLocationOverlay(view).setAccuracy(0.0F);
                        }

                        this.frameCount = 100;
                    }

                    if (!engine.getCurrentName().equals(view.currentFloorId) && (view.state & 4) == 4) {
                        if (!engine.getCurrentName().equals("") && !Double.isNaN(longitude) && !Double.isNaN(latitude)) {
                            view.syncCurrentFloor();
                        }
                    }

                    ++this.frameCount;
                    view.invalidate();
                }

            }
        }

        // Rescheduling happens even when the view is gone or the engine has stopped; clearing
        // enabled is what ends the loop.
        if (this.enabled) {
            long delay = (long) this.intervalMs;
            this.removeMessages(0);
            this.sendMessageDelayed(this.obtainMessage(0), delay);
        }
    }
}
