/*
 * Contract for drawing at a zoom against a screen origin, a pivot and a rotation.
 */
package map.overlay;

import android.graphics.Canvas;

public interface Overlay
{

    public abstract boolean draw(float f, Canvas canvas, geo.ScreenPoint screenpoint, int i, int j, float f1);
}
