/*
 * Contract for anything drawn into the map buffer from the visible bounds and zoom.
 */
package map.overlay;

import android.graphics.Canvas;

public interface MapDrawable
{

    public abstract void draw(geo.BoundingBox boundingbox, float f, Canvas canvas, float f1, int i, int j, float f2);
}
