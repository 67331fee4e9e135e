package ui.swipe;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeBehaviorConfigurator {

    /**
     * All work happens in the constructor, in this order; the instance holds no state.
     */
    public SwipeBehaviorConfigurator(SwipeDismissBehavior behavior) {
        behavior.z();
        behavior.y();
        behavior.A();
    }
}
