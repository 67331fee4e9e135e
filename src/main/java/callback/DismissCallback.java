package callback;

import android.view.View;

/**
 * Cancel button of a confirm dialog: the dialog closes itself, nothing else happens.
 */
public final class DismissCallback implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
