/*
 * Draws one bitmap on the map, placed by two geo points: anchor fixes where it starts and extent
 * fixes its width on screen. draw projects both points through the map view's projection, scales
 * the bitmap uniformly to the pixel span between them, shifts it, and rotates it about the pivot
 * by the map rotation. Nothing is drawn until a bitmap is set, and mapView must be assigned before
 * the first draw that has a bitmap.
 */
package map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.fenrovia.engine.SAILSMapView;

public final class FloorMap
    implements Overlay
{

    public SAILSMapView mapView;
    geo.GeoPoint anchor;
    geo.GeoPoint extent;
    private Bitmap bitmap;
    private Point screenAnchor;
    private Point screenPoint;
    private final Paint paint;

    public FloorMap()
    {
        bitmap = null;
        screenAnchor = new Point();
        screenPoint = new Point();
        mapView = null;
        anchor = new geo.GeoPoint(0.0D, 0.0D);
        extent = new geo.GeoPoint(0.01D, 0.01D);
        bitmap = null;
        paint = new Paint(1);
        paint.setFilterBitmap(true);
    }

    public final geo.GeoPoint getCenterOffset()
    {
        if(bitmap == null)
        {
            return new geo.GeoPoint(0.0D, 0.0D);
        } else
        {
            // Example: a 400x200 bitmap with an extent longitude of 0.01 gives a point built from
            // -0.0025 and 0.005.
            return new geo.GeoPoint(-extent.longitude / bitmap.getWidth() * bitmap.getHeight() / 2.0D, extent.longitude / 2.0D);
        }
    }

    @Override
    public final synchronized boolean draw(float f, Canvas canvas, geo.ScreenPoint screenpoint, int i, int j, float f1)
    {
        if(bitmap == null)
            return true;
        mapView.getProjection().toPoint(anchor, screenAnchor);
        mapView.getProjection().toPoint(extent, screenPoint);
        float f2 = screenAnchor.x - i;
        float scale = helper.MapHelper.scale;
        double d1 = (screenAnchor.y - j) * scale;
        new Point();
        // Uniform scale: a 500 px projected span at global scale 2 over a 1000 px wide bitmap
        // gives 1.0.
        float f3 = ((float)(screenPoint.x - screenAnchor.x) * helper.MapHelper.scale) / (float)bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(f3, f3);
        matrix.postTranslate(canvas.getWidth() * 1465 / 10000 * helper.MapHelper.scale + ((int)(f2 * scale) + i), canvas.getHeight() * 1465 / 10000 * helper.MapHelper.scale + ((int)d1 + j));
        matrix.postRotate(f1, i, j);
        canvas.drawBitmap(bitmap, matrix, paint);
        return true;
    }

    public final boolean hasBitmap()
    {
        return bitmap != null;
    }

    public final synchronized void recycle()
    {
        if(bitmap != null)
            bitmap.recycle();
        bitmap = null;
    }

    public final synchronized void setBitmap(Bitmap bitmap1)
    {
        // Replacing recycles the previous bitmap, so a caller must not keep using a bitmap it has
        // already handed over.
        if(bitmap != null)
            bitmap.recycle();
        bitmap = bitmap1;
    }
}
