/*
 * Handles the registration screen's buttons: mode 0 leaves through host.exitActivity, and every
 * other mode opens the phone dialog on the host, titled with telephoneCallTitle.
 */
package app.norsavia.org.tw;

import android.app.Dialog;
import android.view.View;

import app.phone.PhoneDialog;

final class RegServiceClickListener implements View.OnClickListener {
    public final int mode;
    final RegServiceActivity host;

    public RegServiceClickListener(RegServiceActivity regserviceactivity, int i) {
        mode = i;
        host = regserviceactivity;
    }

    @Override
    public final void onClick(View view) {
        switch(mode)
        {
        case 0:
            host.exitActivity();
            return;
        default:
            Dialog dialog = new PhoneDialog(host);
            dialog.setTitle(R.string.telephoneCallTitle);
            dialog.show();
            return;
        }
    }
}
