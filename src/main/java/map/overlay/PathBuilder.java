/*
 * Keeps an ordered list of geo points in a synchronized copy and turns it into a screen path.
 * toPath projects each point to pixels relative to the origin, scales its offset from the pivot
 * (i, j) by the global scale, rotates it by -f1 degrees and rounds it to whole pixels. It holds
 * the list lock for the whole walk.
 */
package map.overlay;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PathBuilder
{

    private final List points;

    /**
     * Copies the given list, so later changes to that list do not reach the builder; null starts
     * an empty list.
     */
    public PathBuilder(List list)
    {
        if(list == null)
            points = Collections.synchronizedList(new ArrayList());
        else
            points = Collections.synchronizedList(new ArrayList(list));
    }

    public final List getPoints()
    {
        synchronized(points)
        {
            return points;
        }
    }

    /**
     * The path counts as closed when it has at least two points and the first equals the last.
     */
    public final boolean isClosed()
    {
        synchronized(points)
        {
            int i = points.size();
            if(i < 2)
                return false;
            return ((geo.GeoPoint)points.get(0)).equals((geo.GeoPoint)points.get(i - 1));
        }
    }

    protected final Path toPath(float f, geo.ScreenPoint screenpoint, boolean flag, int i, int j, float f1)
    {
        synchronized(points)
        {
            int k = points.size();
            if(k < 2)
                return null;
            Path path = new Path();
            for(int l = 0; l < k; l++)
            {
                geo.GeoPoint geopoint = (geo.GeoPoint)points.get(l);
                double lat = geopoint.latitude;
                float f2 = (float)(e5.AppUtils.lonToPixelX(geopoint.longitude, f) - screenpoint.x);
                float f3 = (float)(e5.AppUtils.latToPixelY(lat, f) - screenpoint.y);
                float scale = helper.MapHelper.scale;
                double dx = (f2 - i) * scale;
                double dy = (f3 - j) * scale;
                double angle = -f1 / 180.0D * 3.141592653589793D;
                double d = Math.cos(angle) * dx;
                double d1 = Math.sin(angle) * dy + d;
                double d2 = dy * Math.cos(angle) - dx * Math.sin(angle);
                float x = (int)(i + d1);
                float y = (int)(j + d2);
                if(l == 0)
                    path.moveTo(x, y);
                else
                    path.lineTo(x, y);
            }

            // With flag set, the path is closed unless its points already end where they start;
            // isClosed takes the same lock again, which Java allows.
            if(flag && !isClosed())
                path.close();
            return path;
        }
    }
}
