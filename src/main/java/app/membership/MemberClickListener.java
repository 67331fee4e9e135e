/*
 * Handles three clicks in the member application flow, and owner and extra change type with the
 * mode. In mode 0 owner is the CreateMemberDialog and extra the HomeActivity: the form is copied
 * into the dialog and checked field by field, then either one warning alert is shown or a
 * registration request is sent. In mode 2 owner is the dialog and extra the birthday field: a
 * DateWheelDialog opens, and its accept button gets a mode 1 listener whose owner is this mode 2
 * listener, so mode 1 can reach both the dialog and the field.
 */
package app.membership;

import android.content.Context;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.activity.HomeActivity;

import app.phone.AlertHelper;
import app.phone.DateWheelDialog;
import app.service.AppState;
import app.webtask.ResultListener;
import app.webtask.WebRequestTask;

import java.util.HashMap;

// mode 0: submit the form, 1: accept the picked date, otherwise: open the date picker
final class MemberClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Untyped because each mode casts it differently; pairing a mode with the wrong objects fails
     * with ClassCastException at click time.
     */
    final Object owner;
    final Object extra;

    /**
     * Activity, View and Dialog all implement KeyEvent.Callback, so one constructor accepts the
     * activity, the birthday field or the picker.
     */
    public MemberClickListener(Object owner, int mode, KeyEvent.Callback extra) {
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object extra = this.extra;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                {
                    CreateMemberDialog dialog = (CreateMemberDialog) owner;
                    dialog.account = dialog.accountField.getText().toString();
                    dialog.name = dialog.nameField.getText().toString();
                    dialog.birthday = dialog.birthdayField.getText().toString();
                    dialog.email = dialog.emailField.getText().toString();
                    Context context;
                    AlertHelper helper;
                    int messageId;
                    String message;
                    String buttonText;
                    int titleId;
                    // Checks run in a fixed order and stop at the first failure: empty fields,
                    // then account characters, then email format; e.g. an empty name with a bad
                    // email warns only about the name.
                    if (dialog.account.isEmpty()) {
                        context = (Context) extra;
                        helper = AlertHelper.getInstance(context);
                        messageId = R.string.NewMemberAccountFieldMessage;
                        message = context.getString(messageId);
                        buttonText = ((Context) extra).getString(R.string.ConfirmOK);
                        titleId = R.string.WarningMessageTitle;
                    } else if (dialog.name.isEmpty()) {
                        context = (Context) extra;
                        helper = AlertHelper.getInstance(context);
                        messageId = R.string.NewMemberNameFieldMessage;
                        message = context.getString(messageId);
                        buttonText = ((Context) extra).getString(R.string.ConfirmOK);
                        titleId = R.string.WarningMessageTitle;
                    } else if (dialog.birthday.isEmpty()) {
                        context = (Context) extra;
                        helper = AlertHelper.getInstance(context);
                        messageId = R.string.NewMemberBirthDayFieldMessage;
                        message = context.getString(messageId);
                        buttonText = ((Context) extra).getString(R.string.ConfirmOK);
                        titleId = R.string.WarningMessageTitle;
                    } else if (dialog.email.isEmpty()) {
                        context = (Context) extra;
                        helper = AlertHelper.getInstance(context);
                        messageId = R.string.NewMemberEmailFieldMessage;
                        message = context.getString(messageId);
                        buttonText = ((Context) extra).getString(R.string.ConfirmOK);
                        titleId = R.string.WarningMessageTitle;
                    } else if (!AppState.isAlphanumeric(dialog.account.toString())) {
                        context = (Context) extra;
                        helper = AlertHelper.getInstance(context);
                        messageId = R.string.NewMemberAccountFieldMessageFormat;
                        message = context.getString(messageId);
                        buttonText = ((Context) extra).getString(R.string.ConfirmOK);
                        titleId = R.string.WarningMessageTitle;
                    } else if (Patterns.EMAIL_ADDRESS.matcher(dialog.emailField.getText().toString().trim()).matches() || AppState.isValidId(dialog.emailField.getText().toString().trim())) {
                        // A device without network gets an error alert instead of a request.
                        if (!AppState.isNetworkUnavailable(view.getContext())) {
                            Context context1;
                            WebRequestTask webTask = new WebRequestTask(context1 = (Context) extra);
                            // Results go to the HomeActivity, which must implement ResultListener
                            // or this cast fails.
                            webTask.setListener((ResultListener) context1);
                            String account = dialog.account;
                            String birthday = dialog.birthday;
                            String serviceType = dialog.serviceType;
                            String email = dialog.email;
                            String name = dialog.name;
                            AppState.getInstance();
                            // Falls back to an empty string when no registration id is stored.
                            String registrationId = AppState.prefs.getString("registration_id", "");
                            HashMap params = new HashMap<>();
                            params.put("atktokenid", registrationId);
                            params.put("ambaddr", name);
                            params.put("ambemail", email);
                            params.put("asrtype", serviceType);
                            params.put("ambbgndt", birthday);
                            params.put("ambno", account);
                            webTask.setParams(params);
                            webTask.selectUrl(3);
                            ((HomeActivity) dialog.activity).pendingAction = 3;
                            webTask.execute(new Void[0]);
                            // Returning here skips the alert on the path that sends the request.
                            return;
                        }
                        Context context1 = (Context) extra;
                        helper = AlertHelper.getInstance(context1);
                        message = context1.getString(R.string.UseNetworkMessage);
                        buttonText = context1.getString(R.string.ConfirmOK);
                        titleId = R.string.ErrorMessage;
                    } else {
                        context = (Context) extra;
                        helper = AlertHelper.getInstance(context);
                        messageId = R.string.NewMemberCorrectEmailFieldMessage;
                        message = context.getString(messageId);
                        buttonText = ((Context) extra).getString(R.string.ConfirmOK);
                        titleId = R.string.WarningMessageTitle;
                    }
                    // Every branch that did not send a request ends here with exactly one alert.
                    helper.showAlert(titleId, message, buttonText);
                    return;
                }
            case 1:
                {
                    // Here owner is the mode 2 listener and extra the picker, so the form dialog
                    // and birthday field come from that listener's own fields.
                    MemberClickListener listener = (MemberClickListener) owner;
                    CreateMemberDialog dialog = (CreateMemberDialog) listener.owner;
                    DateWheelDialog picker = (DateWheelDialog) extra;
                    dialog.selectedBirthday = picker.getDate();
                    TextView birthdayView = (EditText) listener.extra;
                    Object ownerRef;
                    Object ownerObj = ownerRef = listener.owner;
                    birthdayView.setText(((CreateMemberDialog) ownerRef).selectedBirthday);
                    picker.dismiss();
                    ((CreateMemberDialog) ownerObj).pickerOpen = false;
                    return;
                }
            default:
                {
                    CreateMemberDialog dialog = (CreateMemberDialog) owner;
                    // Stops a second picker from opening while one is showing; within this
                    // listener only mode 1 clears the flag.
                    if (!dialog.pickerOpen) {
                        DateWheelDialog picker = new DateWheelDialog(view.getContext());
                        // Seeds the wheel with whatever the birthday field already holds, e.g. a
                        // date accepted earlier.
                        picker.setDate(((EditText) extra).getText().toString());
                        picker.requestWindowFeature(1);
                        picker.show();
                        dialog.pickerOpen = true;
                        Button acceptButton = (Button) picker.findViewById(R.id.AcceptBtn);
                        acceptButton.setTextSize(AppState.isTablet ? 26.0F : 16.0F);
                        acceptButton.setOnClickListener(new MemberClickListener(this, 1, picker));
                    }
                    return;
                }
        }
    }
}
