package dialog;

import android.view.View;

/**
 * Holds a view that was put over a screen (the floating button of FloatingViewBuilder), so that
 * the screen can take it away again.
 */
public class DialogHolder {
    private final View view;

    public DialogHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
