package editor;

import android.view.KeyEvent;
import android.widget.TextView;

import com.alveno.map.ui.activity.XJSearchActivity;

/**
 * Runs the search screen's search when the keyboard's search or enter key is pressed.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final XJSearchActivity activity;

    public SearchEditorActionListener(XJSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return XJSearchActivity.onSearchAction(activity, actionId, event);
    }
}
