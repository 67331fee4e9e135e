package target;

import android.view.View;

import ui.transition.TransitionTarget;

/**
 * A target that shows the result in a view.
 */
public abstract class ViewTarget implements Target, TransitionTarget {
    protected final View view;

    protected ViewTarget(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }
}
