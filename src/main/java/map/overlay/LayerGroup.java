/*
 * Groups overlays and draws them in list order as one drawable. draw computes a single screen
 * origin for all children: the top-left of the visible bounds, moved back by half the canvas size
 * times (f1 - 1) / f1. With f1 at 1.414, the origin moves back about 0.146 of the canvas width and
 * height.
 */
package map.overlay;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LayerGroup
    implements MapDrawable
{
    private final List layers = Collections.synchronizedList(new ArrayList<>());

    /**
     * Returns the live synchronized list itself; callers that iterate it should hold its lock, as
     * draw does.
     */
    public final List getLayers()
    {
        synchronized(layers)
        {
            return layers;
        }
    }

    @Override
    public final synchronized void draw(geo.BoundingBox boundingbox, float f, Canvas canvas, float f1, int i, int j, float f2)
    {
        double d = e5.AppUtils.lonToPixelX(boundingbox.minLongitude, f);
        double d1 = e5.AppUtils.latToPixelY(boundingbox.maxLatitude, f);
        double d2 = f1 - 1.0F;
        double d3 = f1;
        geo.ScreenPoint screenpoint = new geo.ScreenPoint(d - canvas.getWidth() * 0.5 * d2 / d3, d1 - canvas.getHeight() * 0.5 * d2 / d3);
        synchronized(layers)
        {
            int k = layers.size();
            for(int l = 0; l < k; l++)
                ((Overlay)layers.get(l)).draw(f, canvas, screenpoint, i, j, f2);

        }
    }
}
