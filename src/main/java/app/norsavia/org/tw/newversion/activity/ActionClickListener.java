/*
 * Handles three kinds of clicks chosen by action, and casts host and target to match. Action 0
 * changes a member's password on HomeActivity: it restores masked account characters, checks the
 * new password and its repeat, and sends the change request. Any other action except 1 opens a
 * DateWheelDialog for the birthday field of the forgotten-password dialog. It also gives that
 * dialog's accept button a new listener with action 1. The action-1 listener reaches back through
 * its host to copy the picked date into the activity and the field, then closes the dialog and
 * clears the activity's flag.
 */
package app.norsavia.org.tw.newversion.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.norsavia.org.tw.R;
import app.phone.AlertHelper;
import app.phone.DateWheelDialog;
import app.service.AppState;
import app.webtask.WebRequestTask;

final class ActionClickListener implements View.OnClickListener {
    /**
     * Action 0 needs a HomeActivity host and the member id EditText as target. Action 1 needs the
     * action-2 listener as host and the DateWheelDialog as target. Other values need a
     * ForgotPasswordListener host and the birthday EditText as target, or the casts fail.
     */
    public final int action;
    final Object host;
    final KeyEvent.Callback target;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 1:
                DateWheelDialog dateWheelDialog = (DateWheelDialog) this.target;
                (((ForgotPasswordListener) ((ActionClickListener) this.host).host).activity).inputText = dateWheelDialog.getDate();
                // host.host is the ForgotPasswordListener that made the action-2 listener, and
                // host.target is the birthday field that the dialog was opened for.
                Object host1 = ((ActionClickListener) this.host).host;
                // inputText is stored even when the forgotten-password dialog is gone; only the
                // field update is skipped.
                if ((((ForgotPasswordListener) host1).activity).forgotPasswordDialog != null) {
                    ((EditText) ((ActionClickListener) this.host).target).setText((((ForgotPasswordListener) host1).activity).inputText);
                }
                dateWheelDialog.dismiss();
                (((ForgotPasswordListener) ((ActionClickListener) this.host).host).activity).flag = false;
                return;
            case 0:
                (((HomeActivity) this.host)).memberId = ((EditText) this.target).getText().toString();
                (((HomeActivity) this.host)).newPassword = (((HomeActivity) this.host)).modifyPasswordField.getText().toString();
                if ((((HomeActivity) this.host)).memberId.contains("*")) {
                    // Masked characters among the last four are filled from the stored suffix
                    char[] memChar = ((HomeActivity) this.host).memberId.toCharArray();
                    int j2 = 0;
                    // Position length-4+k gets maskAccount character k, because j2 advances on
                    // every step, masked or not. Example: "A12345****" with maskAccount "6789"
                    // becomes "A123456789". For ids shorter than four, negative positions are
                    // skipped but still use up maskAccount characters.
                    for (int i3 = memChar.length - 4; i3 < memChar.length && j2 < ((HomeActivity) this.host).maskAccount.length(); i3++) {
                        if (i3 >= 0 && memChar[i3] == '*') {
                            memChar[i3] = ((HomeActivity) this.host).maskAccount.charAt(j2);
                        }
                        j2++;
                    }
                    (((HomeActivity) this.host)).memberId = String.valueOf(memChar);
                }
                if (!(((HomeActivity) this.host)).modifyPasswordField.getText().toString().isEmpty() && !(((HomeActivity) this.host)).modifyPasswordRepeatField.getText().toString().isEmpty()) {
                    // Checks run in this order and only the first failure is shown: over 8
                    // characters, repeat differs, not alphanumeric.
                    if ((((HomeActivity) this.host)).modifyPasswordField.getText().length() > 8) {
                        AlertHelper.getInstance(((HomeActivity) this.host)).showAlert(R.string.Message, (((HomeActivity) this.host)).getString(R.string.ModifyPasswordOverLengthMessage), (((HomeActivity) this.host)).getString(R.string.ConfirmOK));
                    } else if (!(((HomeActivity) this.host)).modifyPasswordField.getText().toString().equals((((HomeActivity) this.host)).modifyPasswordRepeatField.getText().toString())) {
                        AlertHelper.getInstance(((HomeActivity) this.host)).showAlert(R.string.Message, (((HomeActivity) this.host)).getString(R.string.ModifyPasswordDifferentRepaetMessage), (((HomeActivity) this.host)).getString(R.string.ConfirmOK));
                    } else if (!AppState.isAlphanumeric((((HomeActivity) this.host)).modifyPasswordField.getText().toString())) {
                        AlertHelper.getInstance(((HomeActivity) this.host)).showAlert(R.string.Message, (((HomeActivity) this.host)).getString(R.string.ModifyPasswordRegular), (((HomeActivity) this.host)).getString(R.string.ConfirmOK));
                    } else {
                        WebRequestTask webRequestTask = new WebRequestTask((((HomeActivity) this.host)));
                        webRequestTask.setListener((((HomeActivity) this.host)));
                        // memberId here is the unmasked value built above.
                        webRequestTask.setParams(HomeActivity.buildChangePasswordParams((((HomeActivity) this.host)).memberId, (((HomeActivity) this.host)).newPassword, (((HomeActivity) this.host)).hospNo, (((HomeActivity) this.host)).wsUserId, (((HomeActivity) this.host)).wsPassword));
                        webRequestTask.selectUrl(2);
                        (((HomeActivity) this.host)).pendingAction = 2;
                        webRequestTask.execute(new Void[0]);
                    }
                } else {
                    AlertHelper.getInstance(((HomeActivity) this.host)).showAlert(R.string.Message, (((HomeActivity) this.host)).getString(R.string.ModifyPasswordEmptyMessage), (((HomeActivity) this.host)).getString(R.string.ConfirmOK));
                }
                return;
            default:
                // flag stays true until the accept listener clears it, so clicks on the field
                // while it is set do nothing.
                if (!((ForgotPasswordListener) this.host).activity.flag) {
                    DateWheelDialog dateWheelDialog2 = new DateWheelDialog(view.getContext());
                    dateWheelDialog2.setDate(((EditText) this.target).getText().toString());
                    // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before show().
                    dateWheelDialog2.requestWindowFeature(1);
                    dateWheelDialog2.show();
                    (((ForgotPasswordListener) this.host).activity).flag = true;
                    ((Button) dateWheelDialog2.findViewById(R.id.AcceptBtn)).setOnClickListener(new ActionClickListener(this, dateWheelDialog2, 1));
                    return;
                }
                return;
        }
    }

    public ActionClickListener(Object host,KeyEvent.Callback target, int action) {
        this.action = action;
        this.host = host;
        this.target = target;
    }
}
