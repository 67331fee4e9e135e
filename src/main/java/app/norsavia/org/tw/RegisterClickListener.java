/*
 * Handles the submit and cancel buttons of the membership form and reaches the activity through
 * member.host.activity. Index 0 copies the number, address, birth date and email fields into
 * LoginAuthoriteActivity's static appointment fields and checks them in order. Each failing check
 * shows one alert and returns. If all checks pass, it starts a WebRequestTask with URL code 3 and
 * records loginstep 3. Any other index dismisses createMemberDialog and shows the progress dialog
 * again.
 */
package app.norsavia.org.tw;

import android.util.Patterns;
import android.view.View;

import app.phone.AlertHelper;
import app.service.AppState;
import app.webtask.WebRequestTask;

final class RegisterClickListener implements View.OnClickListener {
	public final int index;
	final ApplyMemberClickListener owner;

	public RegisterClickListener(final ApplyMemberClickListener member, final int index) {
		this.index = index;
		owner = member;
	}

	@Override
	public final void onClick(final View v) {
		final int index = this.index;
		final ApplyMemberClickListener member = owner;

		switch (index) {
		/*
		 * 送出
		 */
		case 0:
			// All four statics are overwritten on every submit, before any check, so they keep the
			// last typed values even when validation fails.
			LoginAuthoriteActivity.appointmentno = member.host.activity.appointmentNoField.getText().toString();
			LoginAuthoriteActivity.appointmentaddress = member.host.activity.addressField.getText().toString();
			LoginAuthoriteActivity.appointmentbirthdate = member.host.activity.birthDateField.getText().toString();
			LoginAuthoriteActivity.appointmentemail = member.host.activity.emailField.getText().toString();

			// Emptiness is checked field by field in this order: number, address, birth date,
			// email. Only the first empty field is reported.
			if (LoginAuthoriteActivity.appointmentno.isEmpty()) {
				(AlertHelper.getInstance(member.host.activity)).showAlert(R.string.WarningMessageTitle,
						member.host.activity.getString(R.string.NewMemberAccountFieldMessage),
						member.host.activity.getString(R.string.ConfirmOK));
				return;
			} else if (LoginAuthoriteActivity.appointmentaddress.isEmpty()) {
				(AlertHelper.getInstance(member.host.activity)).showAlert(R.string.WarningMessageTitle,
						member.host.activity.getString(R.string.NewMemberNameFieldMessage),
						member.host.activity.getString(R.string.ConfirmOK));
				return;
			} else if (LoginAuthoriteActivity.appointmentbirthdate.isEmpty()) {
				(AlertHelper.getInstance(member.host.activity)).showAlert(R.string.WarningMessageTitle,
						member.host.activity.getString(R.string.NewMemberBirthDayFieldMessage),
						member.host.activity.getString(R.string.ConfirmOK));
				return;
			} else if (LoginAuthoriteActivity.appointmentemail.isEmpty()) {
				(AlertHelper.getInstance(member.host.activity)).showAlert(R.string.WarningMessageTitle,
						member.host.activity.getString(R.string.NewMemberEmailFieldMessage),
						member.host.activity.getString(R.string.ConfirmOK));
				return;
				/*
				 * 驗證字串是否為英文字母及數字
				 */
			}else if ((!AppState.isAlphanumeric(LoginAuthoriteActivity.appointmentno.toString()))) {
				(AlertHelper.getInstance(member.host.activity)).showAlert(R.string.WarningMessageTitle,
						member.host.activity.getString(R.string.NewMemberAccountFieldMessageFormat),
						member.host.activity.getString(R.string.ConfirmOK));
				return;
				/*
				 * 驗證電子郵件格式
				 */
			}else if ((!Patterns.EMAIL_ADDRESS.matcher((member.host.activity.emailField).getText().toString().trim()).matches() 
			&& (!AppState.isValidId((member.host.activity.emailField).getText().toString().trim())))) {
				(AlertHelper.getInstance(member.host.activity)).showAlert(R.string.WarningMessageTitle,
						member.host.activity.getString(R.string.NewMemberCorrectEmailFieldMessage),
						member.host.activity.getString(R.string.ConfirmOK));
				return;
			} else if (AppState.isNetworkUnavailable(v.getContext())) {
				(AlertHelper.getInstance(member.host.activity)).showAlert(R.string.ErrorMessage,
						member.host.activity.getString(R.string.UseNetworkMessage),
						member.host.activity.getString(R.string.ConfirmOK));
				return;
			} else {
				final WebRequestTask webRequestTask = new WebRequestTask(member.host.activity);
				webRequestTask.setListener(member.host.activity);
				AppState.getInstance();
				// The stored registration_id, or an empty string when no value has been saved.
				String str8 = AppState.prefs.getString("registration_id", "");
				String str7 = LoginAuthoriteActivity.appointmentno;
				String str2 = LoginAuthoriteActivity.appointmentbirthdate;
				String str3 = LoginAuthoriteActivity.appointmentemail;
				String str1 = LoginAuthoriteActivity.appointmentaddress;
				// Parameter order is number, birth date, email, address, registration id; the
				// forgotten-password request uses the same builder with a null address.
				webRequestTask.setParams(LoginAuthoriteActivity.buildAppointmentParams(str7, str2, str3, str1, str8));
				webRequestTask.selectUrl(3);
				// Records the same code 3 passed to selectUrl on the activity that also receives
				// the task's result.
				member.host.activity.loginstep = 3;
				webRequestTask.execute(new Void[0]);
			}
			break;

			/*
			 * 取消
			 */
		default: member.host.activity.createMemberDialog.dismiss();
				// Cancelling hides the form, then shows the progress dialog again and sets
				// isloginnow to true.
				if (member.host.activity.progressDialog != null) {
					member.host.activity.progressDialog.show();
					member.host.activity.isloginnow = true;
				}
				break;

		}



	}
}
