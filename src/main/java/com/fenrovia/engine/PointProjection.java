/*
 * Converts between geographic points and pixels for a MapView using the viewport's center and
 * zoom. toPoint and fromScreenPoint work in screen pixels relative to the view's top-left corner,
 * found as the center's world pixel minus half the view size; toPointWithOffset returns absolute
 * world pixels, whose difference MapController uses to pan the renderer.
 */
package com.fenrovia.engine;

import android.graphics.Point;

import geo.CameraPosition2;
import geo.GeoPoint;
import e5.AppUtils;

final class PointProjection implements PointProjector {
    private final MapView mapView;

    @Override
    public final Point toPoint(GeoPoint p, Point out) {
        MapView view = this.mapView;
        // Before layout the width or height is 0 and no projection is possible, so null is
        // returned.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // 取中心點
            final CameraPosition2 pos = view.getViewport().getCenterZoom();
            final double centerMX = AppUtils.lonToPixelX(pos.target.longitude, pos.zoom),
                    centerMY = AppUtils.latToPixelY(pos.target.latitude, pos.zoom),
                    topLeftX = centerMX - (view.getWidth() >> 1),  // 取 MapView 左上角
                    topLeftY = centerMY - (view.getHeight() >> 1); // 取 MapView 左上角
            // 計算螢幕位置 (相對於 MapView 左上角)
            if(out == null){
                // A center world x of 1000 in an 800-wide view gives a left edge of 600, so a
                // point at world x 1250 maps to screen x 250.
                return new Point((int) (AppUtils.lonToPixelX(p.longitude, pos.zoom) - topLeftX),
                        (int) (AppUtils.latToPixelY(p.latitude, pos.zoom) - topLeftY));
            }
            // A supplied Point is filled and returned instead of allocating one.
            out.x = (int) (AppUtils.lonToPixelX(p.longitude, pos.zoom) - topLeftX);
            out.y = (int) (AppUtils.latToPixelY(p.latitude, pos.zoom) - topLeftY);
            return out;
        } else {
            return null;
        }
    }

    public final GeoPoint fromScreenPoint(int x, int y) {
        MapView view = this.mapView;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // 取中心點
            final CameraPosition2 pos = view.getViewport().getCenterZoom();
            final double centerMX = AppUtils.lonToPixelX(pos.target.longitude, pos.zoom),
                    centerMY = AppUtils.latToPixelY(pos.target.latitude, pos.zoom),
                    topLeftX = centerMX - (view.getWidth() >> 1),  // 取 MapView 左上角
                    topLeftY = centerMY - (view.getHeight() >> 1); // 取 MapView 左上角
            // 螢幕位置轉經緯度
            GeoPoint p = new GeoPoint(0.0, 0.0);
            try{
                p = new GeoPoint(AppUtils.pixelYToLat(topLeftY + y, pos.zoom),
                        AppUtils.pixelXToLon(topLeftX + x, pos.zoom));
            } catch (Exception e){}
            return p;
        } else {
            return null;
        }
    }

    @Override
    public final Point toPointWithOffset(GeoPoint point, float zoom) {
        return new Point((int) AppUtils.lonToPixelX(point.longitude, zoom),
                (int) AppUtils.latToPixelY(point.latitude, zoom));
    }

    PointProjection(MapView view) {
        this.mapView = view;
    }
}
