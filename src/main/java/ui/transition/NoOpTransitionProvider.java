/*
 * Ignores both arguments and returns the shared NoOpTransition instance every time.
 */
package ui.transition;

public final class NoOpTransitionProvider implements TransitionProvider {
    @Override
    public final Transition getTransition(boolean isBackward, boolean isVisible) {
        return NoOpTransition.INSTANCE;
    }
}
