/*
 * Runs two endless animations on a pair of views. The first view bounces vertically by 30 px. The
 * second slides between rest and an offset 30 px right and 15 px up, shrinking to 70% and growing
 * back. AnimationCycler listens on all four animations and starts the partner when one ends,
 * reading these package-private fields.
 */
package app.service;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public final class ArrowAnimator {
    View firstView;
    View secondView;
    TranslateAnimation upAnimation;
    TranslateAnimation downAnimation;

    AnimationSet secondSet;
    AnimationSet firstSet;

    private AnimationCycler listener;

    public ArrowAnimator() {
        // Offsets are in pixels: upAnimation moves from 30 px above down to rest and downAnimation
        // from rest back up 30 px, so alternating them gives a 2000 ms bounce.
        this.upAnimation = new TranslateAnimation(
                0.0F, 0.0F,
                -30, 0.0F);
        this.downAnimation = new TranslateAnimation(
                0.0F, 0.0F,
                0.0F, -30);
        this.upAnimation.setInterpolator(new AccelerateInterpolator());
        this.downAnimation.setInterpolator(new DecelerateInterpolator());
        this.upAnimation.setDuration(1000L);
        this.downAnimation.setDuration(1000L);

        TranslateAnimation firstOutAnim = new TranslateAnimation(0, 30, 0, -15);
        TranslateAnimation secondInAnim1 = new TranslateAnimation(30, 0, -15, 0);
        ScaleAnimation scaleAnim1 = new ScaleAnimation(
                1.0F, 0.7F, 1.0F, 0.7F);
        ScaleAnimation scaleAnim2 = new ScaleAnimation(
                0.7F, 1.0F, 0.7F, 1.0F);

        // AnimationSet(false) lets each child keep its own interpolator, and the set's 1000 ms
        // duration is applied to its children; four-argument ScaleAnimation scales about the
        // top-left corner.
        this.secondSet = new AnimationSet(false);
        this.secondSet.addAnimation(secondInAnim1);
        this.secondSet.addAnimation(scaleAnim2);
        this.secondSet.setDuration(1000L);

        this.firstSet = new AnimationSet(false);
        this.firstSet.addAnimation(firstOutAnim);
        this.firstSet.addAnimation(scaleAnim1);
        this.firstSet.setDuration(1000L);

        this.listener = new AnimationCycler(this);

        this.upAnimation.setAnimationListener(this.listener);
        this.downAnimation.setAnimationListener(this.listener);
        this.secondSet.setAnimationListener(this.listener);
        this.firstSet.setAnimationListener(this.listener);
    }

    /**
     * Views are stored before starting because the listener reads them each time an animation
     * ends; a null view is simply not animated.
     */
    public final void start(ImageView firstImageView, ImageView secondImageView) {
        this.firstView = firstImageView;
        this.secondView = secondImageView;
        if (firstImageView != null) {
            firstImageView.startAnimation(this.upAnimation);
        }
        View second = this.secondView;
        if (second != null) {
            second.startAnimation(this.secondSet);
        }
    }
}
