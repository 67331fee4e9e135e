/*
 * Draws a drawable at a geo point, offset by the drawable's own bounds, and records where it
 * landed for touch tests. draw projects and rotates the point like the other overlays, moves the
 * drawable's bounds there for one draw, then restores them. The bounds helpers therefore set the
 * anchor: centerDrawable centers the drawable on the point, and placeAboveAnchor puts its bottom
 * edge on it. fade drops the alpha from 255 to 128 for all later draws.
 */
package map.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class Marker
    implements Overlay
{

    private geo.GeoPoint point;
    private Drawable drawable;
    private Rect hitRect;
    private int alpha;

    public Marker(geo.GeoPoint geopoint, Drawable drawable)
    {
        hitRect = new Rect();
        alpha = 255;
        point = geopoint;
        this.drawable = drawable;
    }

    public static void centerDrawable(Drawable drawable)
    {
        int i = drawable.getIntrinsicWidth();
        int j = drawable.getIntrinsicHeight();
        // Example: a 40x30 drawable gets bounds (-20, -15, 20, 15).
        drawable.setBounds(i / -2, j / -2, i / 2, j / 2);
    }

    public static void placeAboveAnchor(Drawable drawable)
    {
        int i = drawable.getIntrinsicWidth();
        int j = drawable.getIntrinsicHeight();
        drawable.setBounds(i / -2, -j, i / 2, 0);
    }

    public final void fade()
    {
        alpha = 128;
    }

    @Override
    public final synchronized boolean draw(float f, Canvas canvas, geo.ScreenPoint screenpoint, int i, int j, float f1)
    {
        if(point == null || drawable == null)
            return false;
        double lat = point.latitude;
        int k = (int)(e5.AppUtils.lonToPixelX(point.longitude, f) - screenpoint.x);
        int l = (int)(e5.AppUtils.latToPixelY(lat, f) - screenpoint.y);
        float scale = helper.MapHelper.scale;
        double dx = (k - i) * scale;
        double dy = (l - j) * scale;
        double angle = -f1 / 180.0D * 3.141592653589793D;
        // rotate the offset from the pivot by the map rotation
        double d1 = Math.cos(angle) * dx + Math.sin(angle) * dy;
        double d2 = dy * Math.cos(angle) - dx * Math.sin(angle);
        int i1 = (int)(i + d1);
        int j1 = (int)(j + d2);
        Rect rect = drawable.copyBounds();
        int k1 = rect.left + i1;
        int l1 = rect.top + j1;
        int i2 = rect.right + i1;
        int j2 = rect.bottom + j1;
        // hitRect uses the rotated offset without the pivot added, so contains expects coordinates
        // in that pivot-relative space. It is updated even when the marker is off screen.
        hitRect.left = rect.left + (int)d1;
        hitRect.top = rect.top + (int)d2;
        hitRect.right = rect.right + (int)d1;
        hitRect.bottom = rect.bottom + (int)d2;
        if(i2 >= 0.0F && k1 <= canvas.getWidth() && j2 >= 0.0F && l1 <= canvas.getHeight())
        {
            drawable.setAlpha(alpha);
            drawable.setBounds(k1, l1, i2, j2);
            drawable.draw(canvas);
            // Restores the anchor-relative bounds so the next draw starts from them again.
            drawable.setBounds(rect);
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean contains(int i, int j)
    {
        // Comparisons are strict, so points on an edge count as outside; before the first draw the
        // rect is empty and matches nothing.
        return i > hitRect.left && i < hitRect.right && j > hitRect.top && j < hitRect.bottom;
    }
}
