/*
 * Handles the two buttons of the login screen's confirm dialog and reaches the login activity
 * through the host listener's activity field. Action 0 closes that dialog and builds a
 * member-application dialog that cannot be cancelled. It stores that dialog's edit fields on the
 * activity for later handlers, sizes it for tablets, and wires its buttons and birthday field to
 * further listeners that receive this object. Any other action closes the confirm dialog and, when
 * a progress dialog exists, shows it and flags that a login is under way.
 */
package app.norsavia.org.tw;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.service.AppState;

final class ApplyMemberClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 opens the application dialog, and every other value takes
     * the login-progress path.
     */
    public final int action;
    /**
     * Gives access to the login activity, whose dialogs and fields both branches read and replace.
     */
    final ForgetPasswordClickListener host;

    public ApplyMemberClickListener(ForgetPasswordClickListener forgottenPasswordClickListener, int i) {
        this.action = i;
        this.host = forgottenPasswordClickListener;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ForgetPasswordClickListener forgottenPasswordClickListener = this.host;
        switch (i) {
            case 0:
                LoginAuthoriteActivity loginAuthoriteActivity = forgottenPasswordClickListener.activity;
                // Without a confirm dialog the click is ignored, and no application dialog is
                // built.
                if (loginAuthoriteActivity.confirmDialog == null) {
                    return;
                }
                LoginAuthoriteActivity loginAuthoriteActivity2 = forgottenPasswordClickListener.activity;
                Toast.makeText(loginAuthoriteActivity2.activity, "建立新會員", Toast.LENGTH_SHORT).show();
                loginAuthoriteActivity2.confirmDialog.dismiss();
                View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.applycreate_member_layout, null);
                // Each run replaces createMemberDialog with a new Dialog built on the clicked
                // view's context.
                loginAuthoriteActivity2.createMemberDialog = new Dialog(view.getContext());
                loginAuthoriteActivity2.createMemberDialog.setTitle("申請會員");
                loginAuthoriteActivity2.createMemberDialog.setContentView(dialogView);
                loginAuthoriteActivity2.createMemberDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
                // Both flags keep the dialog open until one of its own buttons closes it, so back
                // presses and outside touches do nothing.
                loginAuthoriteActivity2.createMemberDialog.setCancelable(false);
                loginAuthoriteActivity2.createMemberDialog.setCanceledOnTouchOutside(false);
                Button button = (Button) dialogView.findViewById(R.id.applyCreateBtn);
                Button button2 = (Button) dialogView.findViewById(R.id.cancelCreateBtn);
                // After setContentView the dialog holds the inflated view, so these lookups find
                // the same widgets that dialogView.findViewById would.
                TextView textView = (TextView) loginAuthoriteActivity2.createMemberDialog.findViewById(R.id.AccountTextView);
                TextView textView2 = (TextView) loginAuthoriteActivity2.createMemberDialog.findViewById(R.id.BirthdayTextView);
                TextView textView3 = (TextView) loginAuthoriteActivity2.createMemberDialog.findViewById(R.id.EmailTextView);
                TextView textView4 = (TextView) loginAuthoriteActivity2.createMemberDialog.findViewById(R.id.NameTextView);
                // Storing the fields on the activity lets the button listeners read the entered
                // values later; note that addressField is bound to the NameField widget.
                loginAuthoriteActivity2.appointmentNoField = (EditText) loginAuthoriteActivity2.createMemberDialog.findViewById(R.id.AccountField);
                loginAuthoriteActivity2.birthDateField = (EditText) loginAuthoriteActivity2.createMemberDialog.findViewById(R.id.BirthDayField);
                loginAuthoriteActivity2.emailField = (EditText) loginAuthoriteActivity2.createMemberDialog.findViewById(R.id.EmailField);
                loginAuthoriteActivity2.addressField = (EditText) loginAuthoriteActivity2.createMemberDialog.findViewById(R.id.NameField);
                WindowManager.LayoutParams attributes = loginAuthoriteActivity2.createMemberDialog.getWindow().getAttributes();
                if (AppState.isTablet) {
                    // Each size is the scale times a fixed base: a densityScale of 2 gives 1120 by
                    // 920. The phone branch leaves the window size alone and only sets the button
                    // text size.
                    attributes.width = loginAuthoriteActivity2.densityScale * 560;
                    attributes.height = loginAuthoriteActivity2.densityScale * 460;
                    button.setTextSize(26.0f);
                    button2.setTextSize(26.0f);
                    textView.setTextSize(26.0f);
                    textView4.setTextSize(26.0f);
                    textView2.setTextSize(26.0f);
                    textView3.setTextSize(22.0f);
                    loginAuthoriteActivity2.appointmentNoField.setTextSize(26.0f);
                    loginAuthoriteActivity2.addressField.setTextSize(26.0f);
                    loginAuthoriteActivity2.birthDateField.setTextSize(22.0f);
                    loginAuthoriteActivity2.emailField.setTextSize(26.0f);
                } else {
                    button.setTextSize(16.0f);
                    button2.setTextSize(16.0f);
                }
                // Both buttons share one listener class, told apart by code 0 or 1, and they
                // receive this object so they can reach the activity through host.
                button.setOnClickListener(new RegisterClickListener(this, 0));
                button2.setOnClickListener(new RegisterClickListener(this, 1));
                // The birthday is chosen through a click handler instead of being typed
                EditText birthDayField = (EditText) dialogView.findViewById(R.id.BirthDayField);
                // With focus turned off, a tap cannot give the field input focus and only reaches
                // the click listener.
                birthDayField.setFocusableInTouchMode(false);
                birthDayField.setFocusable(false);
                // Code 4 selects the listener's branch for this field, which is the same widget
                // stored in birthDateField.
                birthDayField.setOnClickListener(new InputActionListener(this, birthDayField, 4));
                loginAuthoriteActivity2.createMemberDialog.show();
                return;
            default:
                forgottenPasswordClickListener.activity.confirmDialog.dismiss();
                LoginAuthoriteActivity loginAuthoriteActivity3 = forgottenPasswordClickListener.activity;
                if (loginAuthoriteActivity3.progressDialog != null) {
                    loginAuthoriteActivity3.progressDialog.show();
                    // isloginnow is set only when a progress dialog was shown; if there is none,
                    // the flag keeps its earlier value.
                    loginAuthoriteActivity3.isloginnow = true;
                    return;
                }
                return;
        }
    }
}
