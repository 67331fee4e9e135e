package animation;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import target.ViewTarget;
import ui.transition.Transition;
import ui.transition.TransitionTarget;

/**
 * Cross-fades from the image the view shows to the new one over the duration; a view that shows
 * nothing yet gets the default transition.
 */
public final class TimedTransition implements Transition {
    private final int duration;
    private final Transition defaultTransition;

    public TimedTransition(int duration, Transition defaultTransition) {
        this.duration = duration;
        this.defaultTransition = defaultTransition;
    }

    /**
     * Returns true when it has set the new image on the view itself.
     */
    @Override
    public final boolean apply(Object transitionData, TransitionTarget transitionTarget) {
        ImageView view = (ImageView) ((ViewTarget) transitionTarget).getView();
        Drawable previous = view.getDrawable();
        if (previous != null && transitionData instanceof Drawable) {
            TransitionDrawable crossFade = new TransitionDrawable(new Drawable[]{previous, (Drawable) transitionData});
            crossFade.setCrossFadeEnabled(true);
            crossFade.startTransition(duration);
            view.setImageDrawable(crossFade);
            return true;
        }
        return defaultTransition.apply(transitionData, transitionTarget);
    }
}
