/*
 * Routes the home screen's button taps to one of five actions fixed when the listener is built:
 * entering as a visitor, closing the password-change dialog, opening the member login dialog, or
 * checking and starting a member login. The listener reads and writes the HomeActivity's dialogs,
 * fields and input boxes directly, and hands the login itself to HomeActivity.startLogin. The
 * visitor path also sets the shared ErrorLogger.count and the stored LoginSuccess flag.
 */
package app.norsavia.org.tw.newversion.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.norsavia.org.tw.NewMultiOptionActivity;
import app.norsavia.org.tw.R;
import app.phone.AlertHelper;
import app.service.AppState;
import core.ErrorLogger;

/**
 * Handles the home screen's buttons, chosen by action: 0 enters as a visitor, 1 closes the
 * password-change dialog, 2 (enter) and 3 (change member) open the member login dialog, and 4
 * submits the login.
 */
final class HomeButtonListener implements View.OnClickListener {
    public final int action;
    final HomeActivity activity;

    public HomeButtonListener(HomeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The login dialog may never have been built. Clearing isDialogShow after
                // dismissing it lets the next enter build the dialog again, the same as a cancel
                // does.
                if (activity.loginDialog != null) {
                    activity.loginDialog.dismiss();
                    activity.isDialogShow = false;
                }
                // A visitor is not logged in
                ErrorLogger.count = 1;
                if (AppState.prefs != null) {
                    SharedPreferences.Editor editor = AppState.prefs.edit();
                    editor.putBoolean("LoginSuccess", false);
                    editor.commit();
                }
                activity.startActivity(new Intent(activity.context, NewMultiOptionActivity.class));
                return;
            case 1:
                activity.modifyPasswordDialog.dismiss();
                return;
            case 4:
                String account = activity.accountField.getText().toString();
                String password = activity.passwordField.getText().toString();
                // Masked characters in the last four positions are rebuilt from maskAccount.
                // Example: "0912****" with maskAccount "5678" gives i = 4..7 and j = 0..3, so the
                // result is "09125678".
                if (account.contains("*")) {
                    // Masked characters among the last four are filled from the stored suffix
                    char[] memChar = account.toCharArray();
                    int j = 0;
                    // j advances on every position, not only on masked ones, so each position
                    // matches the same suffix character. If the account is shorter than four
                    // characters, i starts negative and those steps are skipped while j still
                    // counts up: "**" takes suffix characters 2 and 3.
                    for (int i = memChar.length - 4; i < memChar.length && j < activity.maskAccount.length(); i++) {
                        if (i >= 0 && memChar[i] == '*') {
                            memChar[i] = activity.maskAccount.charAt(j);
                        }
                        j++;
                    }
                    account = String.valueOf(memChar);
                }
                // This check runs after unmasking, so a masked account counts as filled in.
                if (account.isEmpty() || password.isEmpty()) {
                    AlertHelper.getInstance(activity).showAlert(R.string.WarningMessageTitle, activity.getString(R.string.EmptyFieldMessage), activity.getString(R.string.ConfirmOK));
                    return;
                }
                // The credentials are kept on the activity before the login starts.
                activity.loginAccount = account;
                activity.loginPassword = password;
                HomeActivity.startLogin(activity, account, password);
                return;
            // Actions 2 and 3, and any other value, open the member login dialog.
            default:
                HomeActivity.showMemberLoginDialog(activity);
        }
    }
}
