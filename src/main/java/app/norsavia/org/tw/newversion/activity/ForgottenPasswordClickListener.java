/*
 * Handles the send and cancel buttons of the forgotten-password dialog, reaching the HomeActivity
 * through the ForgotPasswordListener that created this listener. Send copies the account, birthday
 * and email fields into the activity's appointment fields, checks them in order and requires a
 * network. It then posts a request with URL choice 5, passing the token type and the stored
 * registration id. The activity is the request's listener, and pendingAction is set to 5 to match.
 */
package app.norsavia.org.tw.newversion.activity;

import android.util.Patterns;
import android.view.View;

import app.norsavia.org.tw.R;
import app.phone.AlertHelper;
import app.service.AppState;
import app.webtask.WebRequestTask;

final class ForgottenPasswordClickListener implements View.OnClickListener {
    /**
     * 0 sends; any other value cancels.
     */
    public final int action;
    final ForgotPasswordListener owner;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // nameField is the account field, emailField the birthday field and phoneField the
                // email field, as wired by ForgotPasswordListener.
                String simpleMemberId = (owner.activity).nameField.getText().toString();
                String simpleId = (owner.activity).emailField.getText().toString();
                String simpleId2 = (owner.activity).phoneField.getText().toString();
                (owner.activity).appointmentNo = simpleMemberId;
                (owner.activity).appointmentDate = simpleId;
                (owner.activity).appointmentEmail = simpleId2;
                // The values are already stored on the activity, so rejected input stays there.
                // Order of checks: empty account, empty birthday, empty email, non-alphanumeric
                // account, then the email test; only the first failure is shown.
                if (simpleMemberId.isEmpty()) {
                    AlertHelper.getInstance((owner.activity)).showAlert(R.string.WarningMessageTitle, (owner.activity).getString(R.string.NewMemberAccountFieldMessage), (owner.activity).getString(R.string.ConfirmOK));
                } else if (simpleId.isEmpty()) {
                    AlertHelper.getInstance((owner.activity)).showAlert(R.string.WarningMessageTitle, (owner.activity).getString(R.string.NewMemberBirthDayFieldMessage), (owner.activity).getString(R.string.ConfirmOK));
                } else if (simpleId2.isEmpty()) {
                    AlertHelper.getInstance((owner.activity)).showAlert(R.string.WarningMessageTitle, (owner.activity).getString(R.string.NewMemberEmailFieldMessage), (owner.activity).getString(R.string.ConfirmOK));
                } else if (!AppState.isAlphanumeric((owner.activity).nameField.getText().toString().trim())) {
                    AlertHelper.getInstance((owner.activity)).showAlert(R.string.WarningMessageTitle, (owner.activity).getString(R.string.NewMemberAccountFieldMessageFormat), (owner.activity).getString(R.string.ConfirmOK));
                } else if (Patterns.EMAIL_ADDRESS.matcher((owner.activity).phoneField.getText().toString().trim()).matches() || AppState.isValidId((owner.activity).phoneField.getText().toString().trim())) {
                    // Connectivity is checked only once all input has passed, and a missing
                    // network stops here without a request.
                    if (AppState.isNetworkUnavailable(view.getContext())) {
                        AlertHelper.getInstance((owner.activity)).showAlert(R.string.ErrorMessage, (owner.activity).getString(R.string.UseNetworkMessage), (owner.activity).getString(R.string.ConfirmOK));
                        return;
                    }
                    WebRequestTask webRequestTask = new WebRequestTask((owner.activity));
                    webRequestTask.setListener((owner.activity));
                    AppState.getInstance();
                    // The registration id is read from preferences with an empty default when
                    // absent.
                    webRequestTask.setParams(HomeActivity.buildAppointmentParams(simpleMemberId, simpleId, (owner.activity).tokenType, simpleId2, AppState.prefs.getString("registration_id", "")));
                    webRequestTask.selectUrl(5);
                    (owner.activity).pendingAction = 5;
                    webRequestTask.execute(new Void[0]);
                } else {
                    AlertHelper.getInstance((owner.activity)).showAlert(R.string.WarningMessageTitle, (owner.activity).getString(R.string.NewMemberCorrectEmailFieldMessage), (owner.activity).getString(R.string.ConfirmOK));
                }
                return;

            // Always dismisses the forgotten-password dialog. The login dialog is shown again, and
            // isDialogShow set, only if it exists.
            default:
                (owner.activity).forgotPasswordDialog.dismiss();
                if ((owner.activity).loginDialog != null) {
                    (owner.activity).loginDialog.show();
                    (owner.activity).isDialogShow = true;
                }
        }
    }

    public ForgottenPasswordClickListener(ForgotPasswordListener forgotPasswordListener,int i) {
        this.action = i;
        this.owner = forgotPasswordListener;
    }
}
