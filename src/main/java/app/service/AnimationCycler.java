/*
 * Keeps two looping animations running: each time one ends, its partner starts on the same view.
 * The two translations on ArrowAnimator's first view swap with each other, and the two sets on its
 * second view swap with each other. The partner is chosen by comparing the ended Animation by
 * identity with ArrowAnimator's fields.
 */
package app.service;

import android.view.View;
import android.view.animation.Animation;

final class AnimationCycler implements Animation.AnimationListener {
    final ArrowAnimator animator;

    AnimationCycler(ArrowAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        ArrowAnimator animator = this.animator;
        // A null first view stops every loop here, including the second view's sets, because this
        // check comes before the branches.
        if (animator.firstView == null) {
            return;
        }
        View view;
        Animation nextAnimation;
        if (paramAnimation == animator.downAnimation) {
            if (animator.firstView == null) {
                return;
            }
            view = animator.firstView;
            nextAnimation = animator.upAnimation;
        } else if (paramAnimation == animator.upAnimation) {
            if (animator.firstView == null) {
                return;
            }
            view = animator.firstView;
            nextAnimation = animator.downAnimation;
        } else if (paramAnimation == animator.firstSet) {
            if (animator.secondView == null) {
                return;
            }
            view = animator.secondView;
            nextAnimation = animator.secondSet;
        } else {
            // An animation that is none of the four shared ones is ignored.
            if (paramAnimation != animator.secondSet || animator.secondView == null) {
                return;
            }
            view = animator.secondView;
            nextAnimation = animator.firstSet;
        }
        // Alternate between the paired animations on the same view
        view.startAnimation(nextAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation p0) {
    }

    @Override
    public final void onAnimationStart(Animation p0) {
    }
}
