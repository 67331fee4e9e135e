/*
 * Strokes the path projected by a point builder with the given paint. draw returns false when the
 * builder or the paint is null or the builder has fewer than two points, and true after drawing.
 */
package map.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class LineLayer
    implements Overlay
{

    private PathBuilder path;
    private Paint paint;

    public LineLayer(PathBuilder pathbuilder, Paint paint1)
    {
        path = pathbuilder;
        paint = paint1;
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
                canvas.drawPath(path1, paint);
                return true;
            }
        } else
        {
            return false;
        }
    }
}
