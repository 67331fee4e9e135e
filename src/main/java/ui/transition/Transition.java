/*
 * Applies a transition to a target with extra data and reports a boolean result.
 */
package ui.transition;

public interface Transition {

    boolean apply(Object transitionData, TransitionTarget transitionTarget);
}
