/*
 * Transition that fades the target's view in, using a new animation from AnimationFactory after
 * clearing any running animation.
 */
package ui.transition;

import android.view.View;

public final class AnimatingTransition implements Transition {
    private final AnimationFactory animationFactory;

    AnimatingTransition(AnimationFactory factory) {
        this.animationFactory = factory;
    }

    @Override
    public final boolean apply(Object transitionData, TransitionTarget transitionTarget) {
        // The target must be a target.ViewTarget, or the cast throws. A null view skips the
        // animation, and the method returns false either way.
        target.ViewTarget navigationTarget = (target.ViewTarget) transitionTarget;
        View targetView = navigationTarget.getView();
        if (targetView != null) {
            targetView.clearAnimation();
            targetView.startAnimation(animationFactory.createFadeInAnimation());
        }
        return false;
    }
}
