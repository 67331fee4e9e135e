/*
 * Holds the map camera (center and zoom) behind the instance lock and pushes each change to the
 * owning MapView and its renderer. Centering projects the old and new centers to world pixels at
 * the current zoom and pans the renderer by the difference; zooming clamps to the layout's range
 * and hands the renderer a 2^delta scale. It also derives the visible latitude and longitude
 * bounds from the center, zoom and view size.
 */
package com.fenrovia.engine;

import android.graphics.Point;

import geo.BoundingBox;
import geo.CameraPosition2;
import geo.GeoPoint;
import helper.MapHelper;
import e5.AppUtils;

public final class MapController {
    private final MapView mapView;
    /**
     * centerX holds latitude and centerY longitude, as centerMapAt and getVisibleBounds use them.
     */
    private double centerX;
    private double centerY;
    private float zoom;

    private void centerMapAt(GeoPoint point) {
        CameraPosition2 position = this.getCenterZoom();
        Point oldPoint = ((PointProjection) this.mapView.getProjection()).toPointWithOffset(position.target, position.zoom);
        synchronized(this) {
            this.centerX = point.latitude;
            this.centerY = point.longitude;
        }

        position = this.getCenterZoom();
        PointProjector projector = this.mapView.getProjection();
        GeoPoint center = this.getCenter();
        float newZoom = position.zoom;
        Point newPoint = ((PointProjection) projector).toPointWithOffset(center, newZoom);
        // Panning by old minus new keeps the renderer in step: an old x of 1000 and a new x of
        // 1200 pan by -200.
        this.mapView.getRenderer().pan(oldPoint.x - newPoint.x, oldPoint.y - newPoint.y);
    }

    /**
     * Returns the renderer scale for the change: with minZoom 3, maxZoom 17 and zoom 16, a request
     * of 18 clamps to 17 and returns 2^1 = 2; an unchanged zoom returns 1 and skips the view and
     * button updates.
     */
    private synchronized float clampZoom(float requested) {
        float oldZoom = this.zoom;
        MapView view = this.mapView;
        float minZoom = view.getLayout().getMinZoom();
        float newZoom = Math.max(Math.min(requested, view.getMaxZoom()), minZoom);
        if (newZoom == oldZoom) {
            return 1.0F;
        } else {
            this.zoom = newZoom;
            this.mapView.onMapZoomed(newZoom);
            this.mapView.getLayout().updateButtons(newZoom);
            return (float) Math.pow(2.0D, (double) (newZoom - oldZoom));
        }
    }

    public final synchronized BoundingBox getVisibleBounds() {
        double centerPixelX = AppUtils.lonToPixelX(this.centerY, this.zoom);
        double centerPixelY = AppUtils.latToPixelY(this.centerX, this.zoom);
        int halfWidth = this.mapView.getWidth() / 2;
        int halfHeight = this.mapView.getHeight() / 2;
        long mapSize = AppUtils.getMapSizeForZoom(this.zoom);
        // Half the view on each side of the center pixel, clipped to the world map [0, mapSize]: a
        // center x of 500 with a 400-wide view gives left 300 and right 700.
        double left = Math.max(0.0D, centerPixelX - (double) halfWidth);
        double top = Math.max(0.0D, centerPixelY - (double) halfHeight);
        double right = Math.min((double) mapSize, centerPixelX + (double) halfWidth);
        double bottom = Math.min((double) mapSize, centerPixelY + (double) halfHeight);
        // Arguments are the bottom edge's latitude, left longitude, top latitude and right
        // longitude.
        return new BoundingBox(AppUtils.pixelYToLat(bottom, this.zoom),
                AppUtils.pixelXToLon(left, this.zoom),
                AppUtils.pixelYToLat(top, this.zoom),
                AppUtils.pixelXToLon(right, this.zoom));
    }

    public final synchronized BoundingBox getVisibleBoundsAt(float atZoom) {
        double centerPixelX = AppUtils.lonToPixelX(this.centerY, atZoom);
        double centerPixelY = AppUtils.latToPixelY(this.centerX, atZoom);
        int halfWidth = this.mapView.getWidth() / 2;
        int halfHeight = this.mapView.getHeight() / 2;
        long mapSize = AppUtils.getMapSizeForZoom(atZoom);
        // Unlike getVisibleBounds, half sizes are divided by MapHelper.scale and the given zoom is
        // used: with scale 2, a 400-wide view spans 100 pixels each side.
        double left = Math.max(0.0D, centerPixelX - (double) halfWidth / (double) MapHelper.scale);
        double top = Math.max(0.0D, centerPixelY - (double) halfHeight / (double) MapHelper.scale);
        double right = Math.min((double) mapSize, (double) halfWidth / (double) MapHelper.scale + centerPixelX);
        double bottom = Math.min((double) mapSize, (double) halfHeight / (double) MapHelper.scale + centerPixelY);
        return new BoundingBox(AppUtils.pixelYToLat(bottom, atZoom),
                AppUtils.pixelXToLon(left, atZoom),
                AppUtils.pixelYToLat(top, atZoom),
                AppUtils.pixelXToLon(right, atZoom));
    }

    public final synchronized GeoPoint getCenter() {
        return new GeoPoint(this.centerX, this.centerY);
    }

    public final synchronized CameraPosition2 getCenterZoom() {
        return new CameraPosition2(this.getCenter(), this.zoom);
    }

    public final synchronized float getZoom() {
        return this.zoom;
    }

    public final void setCenter(GeoPoint point) {
        this.centerMapAt(point);
        this.mapView.refresh();
    }

    public final void setCenterZoom(CameraPosition2 position) {
        MapView view;
        int halfWidth;
        int halfHeight;
        // Centering and clamping share one lock so synchronized readers see the new center and
        // zoom together; updateLayers runs after it is released.
        synchronized(this) {
            this.centerMapAt(position.target);
            float scale = this.clampZoom(position.zoom);
            view = this.mapView;
            halfWidth = view.getWidth() / 2;
            halfHeight = view.getHeight() / 2;
            view.getRenderer().zoom(scale);
        }

        this.mapView.updateLayers();
    }

    public final void setZoom(float newZoom) {
        float scale = this.clampZoom(newZoom);
        MapView view = this.mapView;
        int halfWidth = view.getWidth() / 2;
        int halfHeight = view.getHeight() / 2;
        view.getRenderer().zoom(scale);
        view.updateLayers();
    }

    /**
     * Changes the stored zoom through clampZoom, which notifies the view and layout buttons;
     * unlike setZoom, no scale is passed to the renderer here.
     */
    public final void zoomBy(float delta) {
        synchronized(this) {
            this.clampZoom(this.zoom + delta);
        }

        MapView view = this.mapView;
        int halfWidth = view.getWidth() / 2;
        int halfHeight = view.getHeight() / 2;
    }

    /**
     * Starts at latitude 0, longitude 0 and zoom 0 until a caller sets a position.
     */
    MapController(MapView view) {
        this.mapView   = view;
        this.centerX   = 0.0D;
        this.centerY   = 0.0D;
        this.zoom = 0.0F;
    }
}
