package target;

import ui.transition.Transition;

/**
 * Receives the result of a load: the transcoded resource, shown with the transition, or the
 * failure.
 */
public interface Target {
    void onResourceReady(Object resource, Transition transition);

    void onLoadFailed(Exception e);
}
