/*
 * Draws a polyline from a point builder as a stroked line with rounded corners, then lays open
 * chevron arrows along it. draw asks the builder for the projected path, strokes it, and only when
 * that path exists calls drawArrows. drawArrows projects the points again with the same pan, scale
 * and rotation math, walks each segment in fixed steps to place arrows, and strokes each chevron
 * with a recolored copy of the paint. draw and setPath are both synchronized, so the builder
 * cannot be swapped during a draw.
 */
package map.overlay;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public final class ArrowLayer
    implements Overlay
{

    private PathBuilder path;
    private Paint paint;
    public double arrowSpacing;
    private int size;
    /**
     * Stroke color for the arrows only; the line keeps the paint's own color. The two-argument
     * constructor uses opaque white.
     */
    int color;

    public ArrowLayer(PathBuilder pathbuilder, Paint paint1)
    {
        color = 0xffffffff;
        path = pathbuilder;
        paint = paint1;
        size = 10;
        // Screen distance along the line between arrows; with a global scale of 2 it is 10 * 1.5 *
        // 2 = 30.
        arrowSpacing = 10 * 1.5D * helper.MapHelper.scale;
    }

    /**
     * Needs at least two points. Each point is made relative to the origin, its offset from the
     * pivot (i, j) is scaled, and it is rotated by -f1 degrees, as PathBuilder.toPath does, so the
     * arrows sit on the drawn line.
     */
    private void drawArrows(float f, Canvas canvas, geo.ScreenPoint screenpoint, int i, int j, float f1)
    {
        int k = path.getPoints().size();
        if(k < 2)
            return;
        ArrayList arraylist = new ArrayList();
        ArrowPoint arrowpoint = null;
        double d = 0.0D;
        for(int l = 0; l < k; l++)
        {
            geo.GeoPoint geopoint = (geo.GeoPoint)path.getPoints().get(l);
            double lat = geopoint.latitude;
            float f2 = (float)(e5.AppUtils.lonToPixelX(geopoint.longitude, f) - screenpoint.x);
            float f3 = (float)(e5.AppUtils.latToPixelY(lat, f) - screenpoint.y);
            float scale = helper.MapHelper.scale;
            double dx = (f2 - i) * scale;
            double dy = (f3 - j) * scale;
            double angle = -f1 / 180.0D * 3.141592653589793D;
            double rx = Math.sin(angle) * dy + Math.cos(angle) * dx;
            double ry = Math.cos(angle) * dy - Math.sin(angle) * dx;
            double d1 = i + rx;
            double d2 = j + ry;
            ArrowPoint arrowpoint1 = new ArrowPoint(d1, d2, 0.0D);
            if(l != 0)
            {
                arrowpoint.angle = Math.atan2(d2 - arrowpoint.y, d1 - arrowpoint.x);
                // walk the segment in 500 steps, placing an arrow whenever the covered distance exceeds the spacing
                int j1 = 0;
                while((double)j1 < 500D)
                {
                    double t = j1;
                    // The distance counter d carries over from one segment to the next, so spacing
                    // runs along the whole line instead of restarting at each vertex. Example: a
                    // 100 px segment is walked in 0.2 px steps, so with a spacing of 30 an arrow
                    // lands about every 150 steps.
                    if(d > arrowSpacing)
                    {
                        double x = arrowpoint.x;
                        double d3 = arrowpoint1.x - x;
                        double y = arrowpoint.y;
                        double d4 = arrowpoint1.y - y;
                        double atan2 = Math.atan2(d4, d3);
                        // The arrow sits at fraction t/500 along the segment and points in the
                        // segment's direction.
                        arraylist.add(new ArrowPoint(x + d3 * t / 500D, t * d4 / 500D + y, atan2));
                        d = 0.0D;
                    }
                    double pow = Math.pow((arrowpoint1.y - arrowpoint.y) / 500D, 2D);
                    d += Math.pow(Math.pow((arrowpoint1.x - arrowpoint.x) / 500D, 2D) + pow, 0.5D);
                    j1++;
                }
            }
            arrowpoint = arrowpoint1;
        }
        // Wing length of a chevron in pixels, from size and the global scale; the tip reaches 1.5
        // times this.
        double d5 = size * 0.23566666666666666D * helper.MapHelper.scale;
        Paint paint1 = new Paint(paint);
        paint1.setColor(color);
        paint1.setStrokeWidth(3F);
        paint1.setStyle(android.graphics.Paint.Style.STROKE);
        if(arraylist.size() > 0)
        {
            for(ArrowPoint arrowpoint2 : (ArrayList<ArrowPoint>)arraylist)
            {
                Path arrow = new Path();
                arrow.setFillType(android.graphics.Path.FillType.EVEN_ODD);
                // Chevron path: a wing 60 degrees to one side of the heading, then the tip ahead,
                // then a wing 60 degrees to the other side; it is left open and stroked.
                arrow.moveTo((float)(Math.cos(arrowpoint2.angle + 1.0471975511965976D) * d5 + arrowpoint2.x), (float)(Math.sin(arrowpoint2.angle + 1.0471975511965976D) * d5 + arrowpoint2.y));
                double d6 = 1.5D * d5;
                arrow.lineTo((float)(Math.cos(arrowpoint2.angle) * d6 + arrowpoint2.x), (float)(Math.sin(arrowpoint2.angle) * d6 + arrowpoint2.y));
                arrow.lineTo((float)(Math.cos(arrowpoint2.angle - 1.0471975511965976D) * d5 + arrowpoint2.x), (float)(Math.sin(arrowpoint2.angle - 1.0471975511965976D) * d5 + arrowpoint2.y));
                canvas.drawPath(arrow, paint1);
            }
        }
    }

    public ArrowLayer(PathBuilder pathbuilder, Paint paint1, int color1)
    {
        color = color1;
        path = pathbuilder;
        paint = paint1;
        size = 10;
        arrowSpacing = 10 * 1.5D * helper.MapHelper.scale;
    }

    @Override
    public final synchronized boolean draw(float f, Canvas canvas, geo.ScreenPoint screenpoint, int i, int j, float f1)
    {
        if(path != null && paint != null)
        {
            Path path1 = path.toPath(f, screenpoint, false, i, j, f1);
            if(path1 == null)
            {
                return false;
            } else
            {
                Paint paint1 = new Paint(paint);
                paint1.setPathEffect(new CornerPathEffect(15F));
                paint1.setStyle(android.graphics.Paint.Style.STROKE);
                canvas.drawPath(path1, paint1);
                drawArrows(f, canvas, screenpoint, i, j, f1);
                return true;
            }
        } else
        {
            return false;
        }
    }

    public final synchronized void setPath(PathBuilder pathbuilder)
    {
        path = pathbuilder;
    }
}
