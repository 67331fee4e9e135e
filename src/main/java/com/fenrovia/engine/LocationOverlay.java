/*
 * Keeps a location and an accuracy radius, and when the map draws, moves the location into the
 * rotated, scaled view and fills a circle there. The two setters and draw all lock on this
 * instance, so a frame never reads a field while it is being written.
 */
package com.fenrovia.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import geo.GeoPoint;
import geo.ScreenPoint;
import map.overlay.Overlay;

/**
 * The accuracy circle under the location marker: a translucent disc of radius accuracy (pixels at
 * scale 1) around the location. Nothing is drawn before a location is set.
 */
final class LocationOverlay implements Overlay {
    private GeoPoint location;
    private float accuracy;
    private final Paint paint;

    LocationOverlay() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(53, 179, 229));
        // setColor also sets the alpha from the rgb colour, so setAlpha must come after it or the
        // disc would be opaque.
        paint.setAlpha(40);
    }

    final synchronized void setLocation(GeoPoint location) {
        this.location = location;
    }

    final synchronized void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    public final synchronized boolean draw(float f, Canvas canvas, ScreenPoint screenpoint, int i, int j, float f1) {
        if (location == null || accuracy <= 0.0F)
            return false;
        // k and l are the location's offset from screenpoint in pixels at zoom f.
        int k = (int) (e5.AppUtils.lonToPixelX(location.longitude, f) - screenpoint.x);
        int l = (int) (e5.AppUtils.latToPixelY(location.latitude, f) - screenpoint.y);
        float scale = helper.MapHelper.scale;
        // The offset is measured from the pivot (i, j) and scaled like the offsets in TextLayer.
        double dx = (k - i) * scale;
        double dy = (l - j) * scale;
        // Degrees become radians with the sign flipped. With f1 = 90 the angle is -π/2, so x = i -
        // dy and y = j + dx: an offset of (10, 0) ends up at (i, j + 10).
        double angle = -f1 / 180.0D * 3.141592653589793D;
        float x = (float) (i + Math.cos(angle) * dx + Math.sin(angle) * dy);
        float y = (float) (j + dy * Math.cos(angle) - dx * Math.sin(angle));
        // The radius gets the same scale as the offsets, so the circle stays the same size
        // relative to the map.
        canvas.drawCircle(x, y, accuracy * scale, paint);
        return true;
    }
}
