/*
 * Draws a bitmap at a geo location, turned by its own heading plus the map rotation. The location
 * is projected to pixels and scaled and rotated about the pivot like the other overlays, and the
 * bitmap is centered there. draw returns true whether or not it drew; nothing is drawn until a
 * bitmap is set.
 */
package map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public final class MapCamera
    implements Overlay
{

    private Bitmap bitmap;
    private Rect bounds;
    public geo.GeoPoint location;
    private final Paint paint;
    private float rotation;

    public MapCamera(geo.GeoPoint geopoint)
    {
        bitmap = null;
        bounds = new Rect();
        location = geopoint;
        bitmap = null;
        paint = new Paint(1);
        paint.setFilterBitmap(true);
    }

    @Override
    public final boolean draw(float f, Canvas canvas, geo.ScreenPoint screenpoint, int i, int j, float f1)
    {
        if(bitmap == null)
            return true;
        int i1 = (int)(e5.AppUtils.lonToPixelX(location.longitude, f) - screenpoint.x);
        int j1 = (int)(e5.AppUtils.latToPixelY(location.latitude, f) - screenpoint.y);
        float scale = helper.MapHelper.scale;
        double dx = (i1 - i) * scale;
        double dy = (j1 - j) * scale;
        double angle = -f1 / 180.0D * 3.141592653589793D;
        double d = Math.sin(angle) * dy + Math.cos(angle) * dx;
        double d1 = Math.cos(angle) * dy - Math.sin(angle) * dx;
        int k = (int)(i + d);
        int l = (int)(j + d1);
        // bounds is kept relative to the pivot offset, not in canvas coordinates.
        bounds.left = (int)d - bitmap.getWidth() / 2;
        bounds.top = (int)d1 - bitmap.getHeight() / 2;
        bounds.right = bitmap.getWidth() / 2 + (int)d;
        bounds.bottom = bitmap.getHeight() / 2 + (int)d1;
        // Skips the draw when the bitmap lies wholly off the canvas; the low side tests against
        // the full width or height, the high side against half of it.
        if(bitmap.getWidth() + k > 0 && k - bitmap.getWidth() / 2 < canvas.getWidth() && bitmap.getHeight() + l > 0 && l - bitmap.getHeight() / 2 < canvas.getHeight())
        {
            Matrix matrix = new Matrix();
            // Rotates about the bitmap's center, then moves it so that center lands on (k, l).
            matrix.setRotate(rotation + f1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            matrix.postTranslate(k - bitmap.getWidth() / 2, l - bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        return true;
    }

    public final void setBitmap(Bitmap bitmap1)
    {
        bitmap = bitmap1;
    }

    public final void setRotation(float f)
    {
        rotation = f;
    }
}
