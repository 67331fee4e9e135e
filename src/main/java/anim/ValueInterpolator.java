/*
 * Interpolator that also exposes a current float value through getValue, which subclasses supply.
 */
package anim;

import android.view.animation.Interpolator;

public abstract class ValueInterpolator implements Interpolator {
    public abstract float getValue();
}
