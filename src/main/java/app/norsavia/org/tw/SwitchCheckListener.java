/*
 * Reacts to three different switches, choosing the handler by mode and casting host to the
 * activity that handler expects. Mode 0 enables or disables the submit button and swaps its
 * background. Mode 1 records the state in switchStatus and, when turned off, passes the login
 * fields to saveLoginCredentials. Any other mode saves or clears the account on HomeClockActivity.
 */
package app.norsavia.org.tw;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.service.AppState;

final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    final GlobaleActivity host;

    public SwitchCheckListener(GlobaleActivity globaleactivity, int i) {
        mode = i;
        host = globaleactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        switch(mode)
        {
        case 0:
        {
            LoginAuthoriteActivity loginauthoriteactivity = (LoginAuthoriteActivity)host;
            // Enabled state and background always change together, so the button's look matches
            // whether it accepts clicks.
            if(flag)
            {
                loginauthoriteactivity.submitBtn.setEnabled(true);
                loginauthoriteactivity.submitBtn.setBackgroundResource(R.drawable.save_stroe_healthhistory_clickevent);
            } else
            {
                loginauthoriteactivity.submitBtn.setEnabled(false);
                loginauthoriteactivity.submitBtn.setBackgroundResource(R.drawable.save_store_btn_unclick_sharp);
            }
            return;
        }
        case 1:
        {
            // While AppState.prefs is null nothing is recorded, not even switchStatus.
            if(AppState.prefs != null)
            {
                SharedPreferences.Editor editor = AppState.prefs.edit();
                LoginAuthoriteActivity loginauthoriteactivity1 = (LoginAuthoriteActivity)host;
                // Turning the switch on only sets the flag. Saving happens only on the off path,
                // with switchStatus false and a final false argument.
                if(flag)
                {
                    loginauthoriteactivity1.switchStatus = true;
                } else
                {
                    loginauthoriteactivity1.switchStatus = false;
                    LoginAuthoriteActivity.saveLoginCredentials(loginauthoriteactivity1.AccountField.getText().toString(), loginauthoriteactivity1.PasswordField.getText().toString(), loginauthoriteactivity1.switchStatus, false);
                }
                editor.commit();
            }
            return;
        }
        default:
        {
            HomeClockActivity homeclockactivity = (HomeClockActivity)host;
            SharedPreferences.Editor editor1 = homeclockactivity.getSharedPreferences("HomeClockActivity", 0).edit();
            if(flag)
            {
                homeclockactivity.saveAccount(homeclockactivity.accountField.getText().toString(), homeclockactivity.passwordField.getText().toString(), true);
            } else
            {
                // Turning the switch off replaces the saved account with empty strings and false.
                homeclockactivity.saveAccount("", "", false);
            }
            editor1.commit();
            return;
        }
        }
    }
}
