/*
 * Covers the password-change submit and two date-picker flows, choosing the branch by mode and
 * casting owner and input to different types for each mode. Modes 2 and 4+ open a DateWheelDialog
 * seeded from an EditText, and install on its accept button a new listener (mode 1 or 3) that has
 * this one as owner. That accept handler walks back through owner to find the activity and the
 * field. The activity's isRunning flag is set when a picker opens and cleared on accept.
 */
package app.norsavia.org.tw;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.phone.AlertHelper;
import app.phone.DateWheelDialog;
import app.service.AppState;
import app.webtask.WebRequestTask;

final class InputActionListener implements android.view.View.OnClickListener
{

    /**
     * The casts of owner and input depend on this value, so pairing a mode with the wrong objects
     * throws ClassCastException on click.
     */
    public final int mode;
    final Object owner;
    final android.view.KeyEvent.Callback input;

    public InputActionListener(Object obj, android.view.KeyEvent.Callback callback, int i)
    {
        mode = i;
        owner = obj;
        input = callback;
    }

    @Override
    public final void onClick(View view)
    {
        switch(mode)
        {
        case 0:
        {
            // Mode 0 expects input to be the account EditText and owner the
            // LoginAuthoriteActivity, and it stores both results in static fields of that
            // activity.
            LoginAuthoriteActivity.savedmemberid = ((EditText)input).getText().toString();
            LoginAuthoriteActivity loginauthoriteactivity = (LoginAuthoriteActivity)owner;
            LoginAuthoriteActivity.newpassword = loginauthoriteactivity.ModifyPasswordField.getText().toString();
            // Fill masked characters in the last four positions from the pending account
            if(LoginAuthoriteActivity.savedmemberid.contains("*"))
            {
                char ac[] = LoginAuthoriteActivity.savedmemberid.toCharArray();
                // The walk starts four characters before the end and pairs each position with the
                // next character of pendingAccount. For example, 'AB****' with 'wxyz' starts at
                // index 2 and gives 'ABwxyz'. A shorter id starts at a negative index: those steps
                // are skipped but still use up pendingAccount characters, and positions that are
                // not '*' keep their own character.
                int i = ac.length - 4;
                int j = 0;
                do
                {
                    if(i >= ac.length || j >= loginauthoriteactivity.pendingAccount.length())
                        break;
                    if(i >= 0 && ac[i] == '*')
                        ac[i] = loginauthoriteactivity.pendingAccount.charAt(j);
                    i++;
                    j++;
                } while(true);
                LoginAuthoriteActivity.savedmemberid = String.valueOf(ac);
            }
            // Checks run in this order and only the first failure is shown: empty new or repeat
            // field, new password over 8 characters, mismatch, then AppState.isAlphanumeric. The
            // request is sent only when all of them pass.
            if(loginauthoriteactivity.ModifyPasswordField.getText().toString().isEmpty() || loginauthoriteactivity.ModifyPasswordRepeatField.getText().toString().isEmpty())
                AlertHelper.getInstance(loginauthoriteactivity).showAlert(R.string.Message, loginauthoriteactivity.getString(R.string.ModifyPasswordEmptyMessage), loginauthoriteactivity.getString(R.string.ConfirmOK));
            else
            if(loginauthoriteactivity.ModifyPasswordField.getText().length() > 8)
                AlertHelper.getInstance(loginauthoriteactivity).showAlert(R.string.Message, loginauthoriteactivity.getString(R.string.ModifyPasswordOverLengthMessage), loginauthoriteactivity.getString(R.string.ConfirmOK));
            else
            if(!loginauthoriteactivity.ModifyPasswordField.getText().toString().equals(loginauthoriteactivity.ModifyPasswordRepeatField.getText().toString()))
                AlertHelper.getInstance(loginauthoriteactivity).showAlert(R.string.Message, loginauthoriteactivity.getString(R.string.ModifyPasswordDifferentRepaetMessage), loginauthoriteactivity.getString(R.string.ConfirmOK));
            else
            if(AppState.isAlphanumeric(loginauthoriteactivity.ModifyPasswordField.getText().toString()))
            {
                WebRequestTask webrequesttask1 = new WebRequestTask(loginauthoriteactivity);
                webrequesttask1.setListener(loginauthoriteactivity);
                webrequesttask1.setParams(loginauthoriteactivity.buildChangePasswordParams(LoginAuthoriteActivity.savedmemberid, LoginAuthoriteActivity.newpassword));
                // URL 2 goes with loginstep 2, which is set before execute; the login path in
                // LoginClickListener2 uses URL 1 with step 1.
                webrequesttask1.selectUrl(2);
                loginauthoriteactivity.loginstep = 2;
                webrequesttask1.execute(new Void[0]);
            } else
            {
                AlertHelper.getInstance(loginauthoriteactivity).showAlert(R.string.Message, loginauthoriteactivity.getString(R.string.ModifyPasswordRegular), loginauthoriteactivity.getString(R.string.ConfirmOK));
            }
            return;
        }
        case 1:
        {
            // This is the accept handler for the forgot-password picker. Its owner is the mode-2
            // listener that opened the dialog, whose own owner is a ForgetPasswordClickListener
            // and whose input is the date field.
            InputActionListener inputactionlistener3 = (InputActionListener)owner;
            LoginAuthoriteActivity loginauthoriteactivity1 = ((ForgetPasswordClickListener)inputactionlistener3.owner).activity;
            DateWheelDialog datewheeldialog = (DateWheelDialog)input;
            // The picked date always goes into titleText. The field is updated only while
            // forgotPasswordDialog is non-null, but the picker is dismissed and isRunning cleared
            // either way.
            loginauthoriteactivity1.titleText = datewheeldialog.getDate();
            if(((ForgetPasswordClickListener)inputactionlistener3.owner).activity.forgotPasswordDialog != null)
                ((EditText)inputactionlistener3.input).setText(((ForgetPasswordClickListener)inputactionlistener3.owner).activity.titleText);
            datewheeldialog.dismiss();
            ((ForgetPasswordClickListener)inputactionlistener3.owner).activity.isRunning = false;
            return;
        }
        case 2:
        {
            ForgetPasswordClickListener forgottenpasswordclicklistener1 = (ForgetPasswordClickListener)owner;
            // isRunning blocks a second picker. It is set here after show and cleared by the
            // mode-1 accept handler.
            if(!forgottenpasswordclicklistener1.activity.isRunning)
            {
                DateWheelDialog datewheeldialog2 = new DateWheelDialog(view.getContext());
                datewheeldialog2.setDate(((EditText)input).getText().toString());
                // Feature 1 is Window.FEATURE_NO_TITLE.
                datewheeldialog2.requestWindowFeature(1);
                datewheeldialog2.show();
                forgottenpasswordclicklistener1.activity.isRunning = true;
                ((Button)datewheeldialog2.findViewById(R.id.AcceptBtn)).setOnClickListener(new InputActionListener(this, datewheeldialog2, 1));
            }
            return;
        }
        case 3:
        {
            // Works like mode 1 for the member-application picker, but reaches the activity
            // through ApplyMemberClickListener.host and only updates the field while
            // createMemberDialog is non-null.
            InputActionListener inputactionlistener2 = (InputActionListener)owner;
            LoginAuthoriteActivity loginauthoriteactivity2 = ((ApplyMemberClickListener)inputactionlistener2.owner).host.activity;
            DateWheelDialog datewheeldialog1 = (DateWheelDialog)input;
            loginauthoriteactivity2.titleText = datewheeldialog1.getDate();
            if(((ApplyMemberClickListener)inputactionlistener2.owner).host.activity.createMemberDialog != null)
                ((EditText)inputactionlistener2.input).setText(((ApplyMemberClickListener)inputactionlistener2.owner).host.activity.titleText);
            datewheeldialog1.dismiss();
            ((ApplyMemberClickListener)inputactionlistener2.owner).host.activity.isRunning = false;
            return;
        }
        default:
        {
            // Any mode other than 0 to 3 opens the member-application picker. Unlike mode 2, it
            // sets the accept button's text size to 26 on tablets and 16 otherwise, and its accept
            // handler uses mode 3.
            ApplyMemberClickListener applymemberclicklistener = (ApplyMemberClickListener)owner;
            if(!applymemberclicklistener.host.activity.isRunning)
            {
                DateWheelDialog datewheeldialog3 = new DateWheelDialog(view.getContext());
                datewheeldialog3.setDate(((EditText)input).getText().toString());
                datewheeldialog3.requestWindowFeature(1);
                datewheeldialog3.show();
                applymemberclicklistener.host.activity.isRunning = true;
                Button button = (Button)datewheeldialog3.findViewById(R.id.AcceptBtn);
                button.setTextSize(AppState.isTablet ? 26F : 16F);
                button.setOnClickListener(new InputActionListener(this, datewheeldialog3, 3));
            }
            return;
        }
        }
    }
}
