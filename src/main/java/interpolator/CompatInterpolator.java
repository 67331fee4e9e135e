/*
 * Maps an animation fraction through an eased timing curve, and can apply that curve piecewise
 * between breakpoints. The two factories build a cubic Bezier PathInterpolator, either ease-in-out
 * or ease-out, and store their varargs as breakpoints. getInterpolation then rescales the fraction
 * into the matching breakpoint pair, runs the curve there and maps the result back. The type field
 * picks that path or a lookup-table path, which reads the interpolator field as an output array
 * and the values field as ascending sample positions.
 */
package interpolator;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class CompatInterpolator implements Interpolator {
    /**
     * Holds either a TimeInterpolator curve or a float output table, depending on type;
     * getInterpolation casts it to match.
     */
    private Object interpolator;
    private float[] values;
    public final int type;

    public CompatInterpolator(PathInterpolator pathInterpolator, float[] values) {
        this.type = 0;
        this.interpolator = pathInterpolator;
        this.values = values;
    }

    public static CompatInterpolator createEaseInOut(float... ranges) {
        CompatInterpolator compatInterpolator = new CompatInterpolator(new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f), new float[0]);
        // The varargs replace the empty array given to the constructor; with zero or one value,
        // getInterpolation applies the curve over the whole range.
        compatInterpolator.values = ranges;
        return compatInterpolator;
    }

    public static CompatInterpolator createEaseOut(float... ranges) {
        CompatInterpolator compatInterpolator = new CompatInterpolator(new PathInterpolator(0.21f, 0.53f, 0.56f, 0.8f), new float[0]);
        compatInterpolator.values = ranges;
        return compatInterpolator;
    }

    @Override
    public final float getInterpolation(float f) {
        switch (this.type) {
            case 0:
                // Apply the curve separately within each consecutive pair of breakpoints.
                if (this.values.length > 1) {
                    int i = 0;
                    while (true) {
                        float[] ranges = this.values;
                        if (i >= ranges.length - 1) {
                            break;
                        } else {
                            float f2 = ranges[i];
                            int i2 = i + 1;
                            float f3 = ranges[i2] - f2;
                            // With breakpoints {0, 0.5, 1} and f = 0.25, the first pair matches,
                            // the curve sees 0.5, and the result is 0.5 times its output plus 0;
                            // at a shared boundary the earlier pair wins.
                            if (f >= f2 && f <= ranges[i2]) {
                                return (((TimeInterpolator) this.interpolator).getInterpolation((f - f2) / f3) * f3) + f2;
                            }
                            i = i2;
                        }
                    }
                }
                // Reached with fewer than two breakpoints, or when f lies outside every pair, for
                // example below the first breakpoint.
                return ((TimeInterpolator) this.interpolator).getInterpolation(f);
            default:
                // Linear interpolation over a lookup table of sample positions and outputs.
                float f4 = 0.0f;
                // Fractions at or below 0 give 0, and at or above 1 give 1, whatever the table
                // holds.
                if (!(f <= 0.0f)) {
                    if (f >= 1.0f) {
                        f4 = 1.0f;
                    } else {
                        int i3 = 0;
                        int length = this.values.length - 1;
                        // Halves the span between i3 and length until the two are adjacent,
                        // relying on ascending positions.
                        while (length - i3 > 1) {
                            int i4 = (i3 + length) / 2;
                            if (f < this.values[i4]) {
                                length = i4;
                            } else {
                                i3 = i4;
                            }
                        }
                        float[] positions = this.values;
                        float f5 = positions[length] - positions[i3];
                        // Equal neighbouring positions would divide by zero, so the lower output
                        // is returned as is.
                        if (f5 == 0.0f) {
                            f4 = ((float[]) this.interpolator)[i3];
                        } else {
                            float[] outputs = (float[]) this.interpolator;
                            // With positions {0, 0.5, 1}, outputs {0, 0.8, 1} and f = 0.25, the
                            // search ends at i3 = 0 and length = 1, giving 0.8 × 0.5 = 0.4.
                            return (outputs[length] - outputs[i3]) * ((f - positions[i3]) / f5) + outputs[i3];
                        }
                    }
                }
                return f4;
        }
    }
}
