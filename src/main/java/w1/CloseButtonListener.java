/*
 * Click handler that passes every click on its view to AgreementDialogListener.closeDrawer and
 * ignores the view itself.
 */
package w1;

import android.view.View;

import v1.AgreementDialogListener;

final class CloseButtonListener implements View.OnClickListener {
    CloseButtonListener() {
    }

    @Override
    public final void onClick(View view) {
        AgreementDialogListener.closeDrawer();
    }
}
