/*
 * Forwards lifecycle events to a static handler chosen by id: 0 goes to ClockTicker, and any other
 * id goes to LifecycleAwareComponent. The target is cast to the matching type, so a mismatched
 * pair throws ClassCastException on the first event.
 */
package state;

import observers.LifecycleAwareComponent;

public final class DispatchingObserver implements androidx.lifecycle.LifecycleEventObserver {
    public final int id;
    public final Object target;

    public DispatchingObserver(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event) {
        int i = this.id;
        Object obj = this.target;
        switch (i) {
            case 0:
                ClockTicker.handleLifecycleEvent((ClockTicker) obj, owner, event);
                return;
            default:
                LifecycleAwareComponent.handleLifecycleEvent((LifecycleAwareComponent) obj, owner, event);
                return;
        }
    }
}
