package ui.transition;

import android.view.View;

/**
 * What a transition animates: the view that shows the loaded image.
 */
public interface TransitionTarget {
    View getView();
}
