package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 * Draws gradient shadows: radial ones over arcs and linear ones over rectangles. All shadows use
 * the three colors derived in {@link #setShadowColor(int)}.
 */
public final class ShadowRenderer {

  /**
   * Shared by all instances; entries 1 and 2 are rewritten on every arc draw.
   */
  private static final float[] radialStops = new float[] {0.0f, 0.0f, 0.5f, 1.0f};
  private static final float[] linearStops = new float[] {0.0f, 0.5f, 1.0f};

  private static final int[] radialColors = new int[4];
  private static final int[] linearColors = new int[3];

  private final Path arcPath = new Path();

  private final Paint clipPaint = new Paint();
  private final Paint arcPaint;
  private final Paint rectPaint;
  private final Paint cornerPaint = new Paint();

  // sorted by alpha portion in an increasing order
  private int shadowColorWeak;
  private int shadowColorMid;
  private int shadowColorStrong;

  public ShadowRenderer() {
    setShadowColor(Color.BLACK);

    // Fully transparent; it only marks the clipped wedge and paints nothing visible.
    clipPaint.setColor(0x00000000);

    arcPaint = new Paint(Paint.DITHER_FLAG);
    arcPaint.setStyle(Paint.Style.FILL);

    rectPaint = new Paint(arcPaint);
  }

  /**
   * Draws a radial-gradient shadow over the arc of {@code rect} that starts at {@code angle} and
   * sweeps {@code theAngle} degrees. For a non-negative sweep the rect is first grown by
   * {@code shadowSize} and the wedge of the arc is clipped out.
   */
  public final void drawArcShadow(
      Canvas canvas, Matrix mapMatrix, RectF rect, int shadowSize, float angle, float theAngle) {
    // A negative sweep puts the strongest color at the outer edge and clips no wedge. A
    // non-negative sweep puts it at the inner edge of the ring and fades outward.
    boolean counterClockwise = (theAngle < 0);
    Path path = arcPath;

    if (counterClockwise) {
      radialColors[0] = Color.TRANSPARENT;
      radialColors[1] = shadowColorWeak;
      radialColors[2] = shadowColorMid;
      radialColors[3] = shadowColorStrong;
    } else {
      // wedge of the arc, kept free of shadow below
      path.rewind();
      // The wedge is built from the rect before it is grown, so it covers only the original arc.
      // The grow step below changes the caller's rect.
      path.moveTo(rect.centerX(), rect.centerY());
      path.arcTo(rect, angle, theAngle);
      path.close();

      // update rect
      rect.inset(-shadowSize, -shadowSize);

      radialColors[0] = Color.TRANSPARENT;
      radialColors[1] = shadowColorStrong;
      radialColors[2] = shadowColorMid;
      radialColors[3] = shadowColorWeak;
    }
    float shadowRadius = rect.width() / 2;
    // An empty or inverted rect draws nothing and avoids dividing by zero below.
    if (shadowRadius <= 0) {
      return;
    }
    // Example: radius 20 and shadowSize 4 give stop1 = 0.8 and stop2 = 0.9, so the ring is the
    // outer fifth of the radius.
    float stop1 = 1f - shadowSize / shadowRadius;
    float stop2 = stop1 + (1f - stop1) / 2;
    radialStops[1] = stop1;
    radialStops[2] = stop2;

    RadialGradient radialGradient =
        new RadialGradient(
            rect.centerX(), rect.centerY(), shadowRadius, radialColors, radialStops, Shader.TileMode.CLAMP);

    arcPaint.setShader(radialGradient);

    canvas.save();

    canvas.concat(mapMatrix);
    // The gradient is circular with radius width/2. Scaling y by height/width stretches it over
    // the rect's ellipse.
    canvas.scale(1.0f, (rect.height()) / rect.width());

    if (!counterClockwise) {
      // Clipping out the wedge leaves shadow only in the ring outside the original arc.
      canvas.clipPath(path, Region.Op.DIFFERENCE);
      canvas.drawPath(path, clipPaint);
    }

    canvas.drawArc(rect, angle, theAngle, true, arcPaint);

    canvas.restore();
  }

  /** Draws a linear-gradient shadow over {@code rect}, with its top moved up by {@code shadowSize}. */
  public final void drawRectShadow(
      Canvas canvas, Matrix mapMatrix, RectF rect, int shadowSize) {
    // The bottom grows by shadowSize and then everything shifts up by the same amount. Net effect:
    // only the top moves up, and the caller's rect is changed.
    rect.bottom += shadowSize;
    rect.offset(0, -shadowSize);

    // The gradient runs top to bottom, from weak (alpha 0) to strong (alpha 0x44).
    linearColors[0] = shadowColorWeak;
    linearColors[1] = shadowColorMid;
    linearColors[2] = shadowColorStrong;

      rectPaint.setShader(
          new LinearGradient(
              rect.left,
              rect.top,
              rect.left,
              rect.bottom,
              linearColors,
              linearStops,
              Shader.TileMode.CLAMP));
    canvas.save();
    canvas.concat(mapMatrix);
    canvas.drawRect(rect, rectPaint);
    canvas.restore();
  }

  /** Returns the paint set to the strongest shadow color. */
  public final Paint getCornerPaint() {
    return cornerPaint;
  }

  /**
   * Sets the shadow color. Three shadow colors with the alphas 0x44, 0x14 and 0x00 are derived
   * from it.
   */
  public final void setShadowColor(int color) {
    shadowColorStrong = ColorUtils.setAlphaComponent(color, 0x44);
    shadowColorMid = ColorUtils.setAlphaComponent(color, 0x14);
    shadowColorWeak = ColorUtils.setAlphaComponent(color, 0x00);

    cornerPaint.setColor(shadowColorStrong);
  }
}
