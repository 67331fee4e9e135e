/*
 * Handles two login-dialog buttons for the activity reached through a LoginClickListener. Mode 0
 * rebuilds memberid from the field, fills masked characters from pendingAccount, runs its checks
 * in a fixed order and shows at most one alert. Only when every check passes does it send a
 * WebRequestTask with URL 1 and loginstep 1. Any other mode dismisses the progress dialog.
 */
package app.norsavia.org.tw;

import android.view.View;
import android.widget.Toast;

import app.phone.AlertHelper;
import app.service.AppState;
import app.webtask.WebRequestTask;

final class LoginClickListener2 implements View.OnClickListener {
    public final int mode;
    final LoginClickListener host;

    public LoginClickListener2(LoginClickListener loginclicklistener, int i) {
        mode = i;
        host = loginclicklistener;
    }

    @Override
    public final void onClick(View view) {
        switch(mode)
        {
        case 0:
        {
            LoginAuthoriteActivity loginauthoriteactivity = host.activity;
            // memberid is read fresh from the field on each click, which replaces any value filled
            // on an earlier click.
            loginauthoriteactivity.memberid = loginauthoriteactivity.AccountField.getText().toString();
            // Fill masked characters in the last four positions from the pending account
            if(loginauthoriteactivity.memberid.contains("*"))
            {
                char ac[] = loginauthoriteactivity.memberid.toCharArray();
                // For example, 'A12***' with 'abcd' starts at index 2. That index holds '2' but
                // still uses up 'a', so indexes 3, 4 and 5 become b, c and d.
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
                loginauthoriteactivity.memberid = String.valueOf(ac);
            }
            // This compares the raw field text, not the filled memberid, with one fixed string. A
            // match only shows a toast and sends nothing.
            if(!loginauthoriteactivity.AccountField.getText().toString().equals("shit\u5927\u5C0F\u4FBF"))
            {
                // Emptiness is tested on the raw fields, while the character check below runs on
                // the filled memberid.
                if(loginauthoriteactivity.AccountField.getText().length() == 0 || loginauthoriteactivity.PasswordField.getText().length() == 0)
                {
                    AlertHelper.getInstance(loginauthoriteactivity).showAlert(R.string.WarningMessageTitle, loginauthoriteactivity.getString(R.string.EmptyFieldMessage), loginauthoriteactivity.getString(R.string.ConfirmOK));
                } else
                if(AppState.isAlphanumeric(loginauthoriteactivity.memberid))
                {
                    String s = loginauthoriteactivity.PasswordField.getText().toString();
                    // The password is refused with the same alert as a bad account only when it
                    // equals one of these seven strings exactly. A password that merely contains
                    // one of them passes.
                    if(s.equals("!@#$%^&*()") || s.equals("' or 1=1--") || s.equals("<script src='1.js'>") || s.equals("%n%p%c%d") || s.equals("|reboot") || s.equals("../../../etc/passwd") || s.equals("<tag><a>1</a><!--"))
                        AlertHelper.getInstance(loginauthoriteactivity).showAlert(R.string.ErrorMessage, loginauthoriteactivity.getString(R.string.FieldMessage), loginauthoriteactivity.getString(R.string.ConfirmOK));
                    else
                    if(!AppState.isNetworkUnavailable(loginauthoriteactivity))
                    {
                        if(!AppState.notice.isEmpty())
                        {
                            WebRequestTask webrequesttask = new WebRequestTask(loginauthoriteactivity);
                            webrequesttask.setListener(loginauthoriteactivity);
                            webrequesttask.setParams(loginauthoriteactivity.buildLoginParams(loginauthoriteactivity.memberid, loginauthoriteactivity.PasswordField.getText().toString(), AppState.notice));
                            webrequesttask.selectUrl(1);
                            loginauthoriteactivity.loginstep = 1;
                            webrequesttask.execute(new Void[0]);
                        } else
                        {
                            AlertHelper.getInstance(loginauthoriteactivity).showAlert(R.string.ErrorMessage, loginauthoriteactivity.getString(R.string.NoTokenIDMessage), loginauthoriteactivity.getString(R.string.ConfirmOK));
                        }
                    } else
                    {
                        AlertHelper.getInstance(loginauthoriteactivity).showAlert(R.string.ErrorMessage, loginauthoriteactivity.getString(R.string.UseNetworkMessage), loginauthoriteactivity.getString(R.string.ConfirmOK));
                    }
                } else
                {
                    AlertHelper.getInstance(loginauthoriteactivity).showAlert(R.string.ErrorMessage, loginauthoriteactivity.getString(R.string.FieldMessage), loginauthoriteactivity.getString(R.string.ConfirmOK));
                }
            } else
            {
                Toast.makeText(view.getContext(), "KT\u662F\u5927\u4FBF\uFF0C\u5F88\u8A0E\u4EBA\u53AD", 0).show();
            }
            return;
        }
        default:
            // currentMode is incremented and isloginnow cleared only when a progress dialog
            // exists; with a null dialog nothing changes.
            if(host.activity.progressDialog != null)
            {
                LoginAuthoriteActivity.currentMode++;
                LoginAuthoriteActivity loginauthoriteactivity1 = host.activity;
                loginauthoriteactivity1.progressDialog.dismiss();
                loginauthoriteactivity1.isloginnow = false;
            }
            return;
        }
    }
}
