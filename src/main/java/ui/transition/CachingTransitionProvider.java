/*
 * Returns the no-op transition for reverse requests. Otherwise it returns one of two
 * TimedTransition objects, each built with 300 on first use and reused on later calls.
 */
package ui.transition;

public final class CachingTransitionProvider implements TransitionProvider {

    private final ViewTransitionProvider provider =
            new ViewTransitionProvider(new AnimationFactory());
    private animation.TimedTransition visibleTransition;
    private animation.TimedTransition hiddenTransition;

    public CachingTransitionProvider() { }

    @Override
    public final Transition getTransition(boolean reverse, boolean isViewVisible) {
        if (reverse) return NoOpTransition.getInstance();
        return isViewVisible ? getVisibleTransition() : getHiddenTransition();
    }

    private animation.TimedTransition getVisibleTransition() {
        if (visibleTransition == null) {
            // For a forward, visible request, the inner provider returns its shared fade-in
            // AnimatingTransition.
            Transition fadeInTransition = provider.getTransition(false, true);
            visibleTransition = new animation.TimedTransition(300, fadeInTransition);
        }
        return visibleTransition;
    }

    private animation.TimedTransition getHiddenTransition() {
        if (hiddenTransition == null) {
            // For a hidden view, the inner provider returns NoOpTransition, so this wrapper holds
            // no fade.
            Transition fadeOutTransition = provider.getTransition(false, false);
            hiddenTransition = new animation.TimedTransition(300, fadeOutTransition);
        }
        return hiddenTransition;
    }
}
