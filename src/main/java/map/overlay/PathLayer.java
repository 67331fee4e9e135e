/*
 * Merges the paths of several point builders into one even-odd path, closing each one, so
 * overlapping rings cut holes. It fills the result, then strokes it. Builders with fewer than two
 * points are skipped; draw returns false when nothing is left to draw or neither paint is set.
 */
package map.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PathLayer
    implements Overlay
{

    private final List paths;
    private Paint strokePaint;
    private Paint fillPaint;

    public PathLayer(ArrayList list, Paint paint, Paint paint1)
    {
        // Copies the given list; a null list throws here.
        paths = Collections.synchronizedList(new ArrayList(list));
        strokePaint = paint;
        fillPaint = paint1;
    }

    @Override
    public final synchronized boolean draw(float f, Canvas canvas, geo.ScreenPoint screenpoint, int i, int j, float f1)
    {
        synchronized(paths)
        {
            if(!paths.isEmpty() && (fillPaint != null || strokePaint != null))
            {
                Path path = new Path();
                path.setFillType(android.graphics.Path.FillType.EVEN_ODD);
                for(int i1 = 0; i1 < paths.size(); i1++)
                {
                    Path path1 = ((PathBuilder)paths.get(i1)).toPath(f, screenpoint, true, i, j, f1);
                    if(path1 != null)
                        path.addPath(path1);
                }

                if(path.isEmpty())
                    return false;
                // The fill is drawn first so the stroke stays visible on top of it.
                if(fillPaint != null)
                    canvas.drawPath(path, fillPaint);
                if(strokePaint != null)
                    canvas.drawPath(path, strokePaint);
                return true;
            }
            return false;
        }
    }
}
