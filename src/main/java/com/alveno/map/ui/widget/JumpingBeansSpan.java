/*
 * A superscript span whose baseline shift is driven by an endlessly repeating animator running
 * between 0 and half the paint's ascent. The animator is created once, on the first draw or
 * measure, using the ascent at that moment. Each update only stores the new shift; it appears only
 * when the text is next measured or drawn.
 */
package com.alveno.map.ui.widget;

import android.animation.ValueAnimator;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

final class JumpingBeansSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {
    private int baselineShift;
    private ValueAnimator animator;

    private void startAnimation(float f10) {
        if (this.animator == null) {
            this.baselineShift = 0;
            // The ascent is truncated to an int and then halved with integer division.
            ValueAnimator ofInt = ValueAnimator.ofInt(0, ((int) f10) / 2);
            this.animator = ofInt;
            ofInt.setDuration(0).setStartDelay(0);
            this.animator.setInterpolator(new HalfSineInterpolator());
            // -1 is ValueAnimator.INFINITE and mode 1 is RESTART, so each cycle starts again from
            // 0.
            this.animator.setRepeatCount(-1);
            this.animator.setRepeatMode(1);
            this.animator.addUpdateListener(this);
            this.animator.start();
        }
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.baselineShift = (Integer) valueAnimator.getAnimatedValue();
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        startAnimation(textPaint.ascent());
        textPaint.baselineShift = this.baselineShift;
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        startAnimation(textPaint.ascent());
        textPaint.baselineShift = this.baselineShift;
    }
}
