/*
 * Feeds an animated float into a RippleTextView's rippleRadius, turning any value at or above the
 * threshold into zero, and then requests a redraw.
 */
package com.alveno.map.ui.widget;

import android.animation.ValueAnimator;

final class ClampedAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final RippleTextView target;
    final float threshold;

    ClampedAnimatorListener(RippleTextView target, float threshold) {
        this.target = target;
        this.threshold = threshold;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float radius = (Float) valueAnimator.getAnimatedValue();
        // With a threshold of 50, a value of 49.9 is kept but 50 becomes 0.
        if (radius >= threshold) {
            radius = 0.0F;
        }
        target.rippleRadius = radius;
        target.postInvalidate();
    }
}
