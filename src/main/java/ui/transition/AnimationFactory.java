/*
 * Builds a new 300 ms AlphaAnimation from transparent to opaque on each call, so every start gets
 * its own instance.
 */
package ui.transition;

import android.view.animation.AlphaAnimation;

final class AnimationFactory {
    private final int durationMs;

    AnimationFactory() {
        this.durationMs = 300;
    }

    public final AlphaAnimation createFadeInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration((long) this.durationMs);
        return animation;
    }
}
