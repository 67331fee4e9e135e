/*
 * For a forward request on a visible view, returns one fade-in AnimatingTransition, created lazily
 * and reused. Any other request gets the shared no-op transition.
 */
package ui.transition;

public final class ViewTransitionProvider implements TransitionProvider {

    private final AnimationFactory animationFactory;
    private AnimatingTransition animatingTransition;

    ViewTransitionProvider(AnimationFactory factory) {
        this.animationFactory = factory;
    }

    @Override
    public final Transition getTransition(boolean reverse, boolean isViewVisible) {
        if (reverse || !isViewVisible) return NoOpTransition.getInstance();
        if (animatingTransition == null) {
            animatingTransition = new AnimatingTransition(animationFactory);
        }
        return animatingTransition;
    }
}
