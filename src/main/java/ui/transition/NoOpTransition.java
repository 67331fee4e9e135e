/*
 * Holds a shared do-nothing transition and its provider, both created once when the class loads
 * and returned by the static getters.
 */
package ui.transition;

public final class NoOpTransition implements Transition {
    static final NoOpTransition INSTANCE = new NoOpTransition();
    private static final NoOpTransitionProvider PROVIDER = new NoOpTransitionProvider();

    public static NoOpTransition getInstance() {
        return INSTANCE;
    }

    public static NoOpTransitionProvider getProvider() {
        return PROVIDER;
    }

    /**
     * 无操作转场不执行任何视图变换，直接返回false
     */
    @Override
    public final boolean apply(Object transitionData, TransitionTarget transitionTarget) {
        return false;
    }
}
