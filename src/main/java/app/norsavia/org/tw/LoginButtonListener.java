/*
 * Handles the two buttons of the forgotten-password dialog that ForgetPasswordClickListener
 * builds. Action 0 reads the account, birthday and email fields and checks them in a fixed order.
 * The first failing check shows a single alert. If every check passes, it starts a WebRequestTask
 * with URL code 5 and records loginstep 5. Any other action closes the dialog and shows the login
 * progress dialog again.
 */
package app.norsavia.org.tw;

import android.util.Patterns;
import android.view.View;

import app.phone.AlertHelper;
import app.service.AppState;
import app.webtask.WebRequestTask;

final class LoginButtonListener implements View.OnClickListener {
	public final int action;

	final ForgetPasswordClickListener owner;

	public LoginButtonListener(final ForgetPasswordClickListener owner, final int action) {
		this.action = action;
		this.owner = owner;


	}

	@Override
	public final void onClick(final View v) {
		final int action = this.action;
		final ForgetPasswordClickListener owner = this.owner;



		switch (action) {
		case 0:
			final String str1 = owner.activity.newAccountField.getText().toString();
			final String str2 = owner.activity.oldPasswordField.getText().toString();
			final String str3 = owner.activity.confirmPasswordField.getText().toString();

			// The statics are written before validation, so they hold the raw entries even when a
			// check below fails.
			LoginAuthoriteActivity.pendingappno = str1;
			LoginAuthoriteActivity.pendingbirthdate = str2;
			LoginAuthoriteActivity.pendingemail = str3;
			// Checks run in order: empty account, empty birthday, empty email, alphanumeric
			// account (trimmed), then the email field. The email field passes if it is a valid
			// email address or passes isValidId, and fails only when both tests fail.
			if (str1.isEmpty())
				((AlertHelper.getInstance(owner.activity))).showAlert(R.string.WarningMessageTitle,
						owner.activity.getString(R.string.NewMemberAccountFieldMessage),
						owner.activity.getString(R.string.ConfirmOK));
			else if (str2.isEmpty())
				((AlertHelper.getInstance(owner.activity))).showAlert(R.string.WarningMessageTitle,
						owner.activity.getString(R.string.NewMemberBirthDayFieldMessage),
						owner.activity.getString(R.string.ConfirmOK));
			else if (str3.isEmpty())
				((AlertHelper.getInstance(owner.activity))).showAlert(R.string.WarningMessageTitle,
						owner.activity.getString(R.string.NewMemberEmailFieldMessage),
						owner.activity.getString(R.string.ConfirmOK));
			else if (!AppState.isAlphanumeric((owner.activity.newAccountField).getText().toString()
					.trim()))
				((AlertHelper.getInstance(owner.activity))).showAlert(R.string.WarningMessageTitle,
						owner.activity.getString(R.string.NewMemberAccountFieldMessageFormat),
						owner.activity.getString(R.string.ConfirmOK));
			else if (!Patterns.EMAIL_ADDRESS.matcher((owner.activity.confirmPasswordField).getText().toString().trim()).matches()
			&& !AppState.isValidId((owner.activity.confirmPasswordField).getText().toString().trim())) {
				((AlertHelper.getInstance(owner.activity))).showAlert(R.string.WarningMessageTitle,
						owner.activity.getString(R.string.NewMemberCorrectEmailFieldMessage),
						owner.activity.getString(R.string.ConfirmOK));
				return;
			}else if (AppState.isNetworkUnavailable(v.getContext())) {
				((AlertHelper.getInstance(owner.activity))).showAlert(R.string.ErrorMessage,
						owner.activity.getString(R.string.UseNetworkMessage),
						owner.activity.getString(R.string.ConfirmOK));
				return;
			} else {
				final WebRequestTask webRequestTask = new WebRequestTask(owner.activity);
				webRequestTask.setListener(owner.activity);
				AppState.getInstance();
				// The address argument is null for this request, and the registration_id
				// preference falls back to an empty string when it is absent.
				webRequestTask.setParams(LoginAuthoriteActivity.buildAppointmentParams(str1, str2, str3, null, AppState.prefs.getString("registration_id", "")));
				webRequestTask.selectUrl(5);
				// loginstep is set to the same code 5 given to selectUrl, and the activity also
				// listens for the task's result.
				owner.activity.loginstep = 5;
				webRequestTask.execute(new Void[0]);
			}
			break;


		/*
		 * 忘記密碼中取消按鈕
		 */
		default: 

			// Undoes the dismissal made when the dialog opened; the progress dialog is restored
			// only if it still exists.
			owner.activity.forgotPasswordDialog.dismiss();
			if (owner.activity.progressDialog != null) {
				owner.activity.progressDialog.show();
				owner.activity.isloginnow = true;
			}
			break;

		}

	}
}
