/*
 * Reacts to two buttons of the login dialog, and does nothing if the activity has no login dialog.
 * Action 0 swaps the login dialog for a new, non-cancelable forgotten-password dialog and stores
 * its three input fields on the activity. It sizes the dialog's text for tablets, wires its send
 * and cancel buttons to ForgottenPasswordClickListener, and wires its birthday field to a date
 * picker. Any other action closes the login dialog and opens MemberAgreementDialog. In both cases
 * isDialogShow is set false to match the dismissed login dialog.
 */
package app.norsavia.org.tw.newversion.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.norsavia.org.tw.R;
import app.membership.MemberAgreementDialog;
import app.service.AppState;

final class ForgotPasswordListener implements View.OnClickListener {
    public final int action;
    final HomeActivity activity;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                if (activity.loginDialog != null) {
                    activity.loginDialog.dismiss();
                    activity.isDialogShow = false;
                    View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.forgotten_password_layout, null);
                    activity.forgotPasswordDialog = new Dialog(view.getContext());
                    activity.forgotPasswordDialog.setTitle("找回您的密碼");
                    activity.forgotPasswordDialog.setContentView(inflate);
                    activity.forgotPasswordDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
                    // Back and outside taps can't close it; the cancel button is the way out, and
                    // it shows the login dialog again.
                    activity.forgotPasswordDialog.setCancelable(false);
                    activity.forgotPasswordDialog.setCanceledOnTouchOutside(false);
                    Button button = (Button) inflate.findViewById(R.id.applySendBtn);
                    Button button2 = (Button) inflate.findViewById(R.id.cancelSendBtn);
                    TextView textView = (TextView) activity.forgotPasswordDialog.findViewById(R.id.ForgottenAccountTextView);
                    TextView textView2 = (TextView) activity.forgotPasswordDialog.findViewById(R.id.ForgottenBirthdayTextView);
                    TextView textView3 = (TextView) activity.forgotPasswordDialog.findViewById(R.id.ForgottenEmailTextView);
                    // Field names don't follow the views: nameField holds the account field,
                    // emailField the birthday field and phoneField the email field, and
                    // ForgottenPasswordClickListener reads them with that meaning.
                    activity.nameField = (EditText) activity.forgotPasswordDialog.findViewById(R.id.ForgottenAccountField);
                    activity.emailField = (EditText) activity.forgotPasswordDialog.findViewById(R.id.ForgottenBirthDayField);
                    activity.phoneField = (EditText) activity.forgotPasswordDialog.findViewById(R.id.ForgottenEmailField);
                    // Tablets get 26 for labels, fields and buttons and 22 for the email label;
                    // other devices use 16 throughout.
                    float f = AppState.isTablet ? 26.0f : 16.0f;
                    float f2 = AppState.isTablet ? 22.0f : 16.0f;
                    textView.setTextSize(f);
                    textView2.setTextSize(f);
                    textView3.setTextSize(f2);
                    activity.nameField.setTextSize(f);
                    activity.emailField.setTextSize(f);
                    activity.phoneField.setTextSize(f);
                    button.setTextSize(f);
                    button2.setTextSize(f);
                    // Action 0 validates and sends the request; action 1 closes this dialog.
                    button.setOnClickListener(new ForgottenPasswordClickListener(this, 0));
                    button2.setOnClickListener(new ForgottenPasswordClickListener(this, 1));
                    // The birthday field opens a date picker instead of the keyboard
                    EditText editText = (EditText) activity.forgotPasswordDialog.findViewById(R.id.ForgottenBirthDayField);
                    editText.setFocusableInTouchMode(false);
                    editText.setFocusable(false);
                    // Action 2 falls to ActionClickListener's default branch, which needs this
                    // listener as host to reach the activity and its flag.
                    editText.setOnClickListener(new ActionClickListener(this, editText, 2));
                    activity.forgotPasswordDialog.show();
                }
                return;

            default:
                if (activity.loginDialog != null) {
                    activity.loginDialog.dismiss();
                    activity.isDialogShow = false;
                    new MemberAgreementDialog(activity.context).show();
                }
        }
    }

    public ForgotPasswordListener(HomeActivity homeActivity,int i) {
        this.action = i;
        this.activity = homeActivity;
    }
}
