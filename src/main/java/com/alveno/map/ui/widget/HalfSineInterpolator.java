/*
 * Gives a time curve that rises from 0 to 1 and falls back to 0 as input goes from 0 to 1. With
 * period 1, input 0.5 gives sin(π/2) = 1, and any input above 1 gives 0.
 */
package com.alveno.map.ui.widget;

import android.animation.TimeInterpolator;

/**
 * 正弦曲線
 */
final class HalfSineInterpolator implements TimeInterpolator {

    /**
     * inner period, hard code
     */
    private final float period;

    public HalfSineInterpolator() {
        super();
        period = Math.abs(1);
    }

    @Override
    public float getInterpolation(final float input) {
        float output = 0;
        if (input > period) {
            return 0;
        }
        output = (float) Math.sin(input / this.period * Math.PI);
        return output;
    }
}
