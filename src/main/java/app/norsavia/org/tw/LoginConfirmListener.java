/*
 * Handles the confirm button of a login dialog by checking the account and password fields of the
 * activity held by the owning HomeClockClickListener. The checks run in a fixed order: empty
 * fields, then allowed characters, then network. The first failure shows an alert and stops, so
 * rejected input is never saved or sent. On success it stores or clears the remembered credentials
 * according to the checkbox. It then starts a WebRequestTask that reports back to that same
 * activity.
 */
package app.norsavia.org.tw;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.phone.AlertHelper;
import app.service.AppState;
import app.webtask.WebRequestTask;

import java.util.HashMap;
import java.util.regex.Pattern;

final class LoginConfirmListener implements DialogInterface.OnClickListener {
	final HomeClockClickListener owner;
	final CheckBox rememberBox;

	LoginConfirmListener(HomeClockClickListener owner, CheckBox rememberBox) {
		this.owner = owner;
		this.rememberBox = rememberBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before validation, so a failed check leaves the user looking at
		// an alert rather than the open dialog.
		dialog.dismiss();
		HomeClockClickListener owner = this.owner;
		if (owner.activity.accountField.getText().length() == 0 ||
		    owner.activity.passwordField.getText().length() == 0) {
			AlertHelper.getInstance(owner.activity)
					.showAlert(R.string.WarningMessageTitle,
							owner.activity.getString(R.string.EmptyFieldMessage),
							owner.activity.getString(R.string.ConfirmOK));
			return;
		}
		// Both fields must be one or more letters or digits; flag 2 is Pattern.CASE_INSENSITIVE.
		// For example, "abc123" passes, while "ab_1" fails on the underscore and shows
		// FieldMessage.
		if (!Pattern.compile("^[0-9a-zA-Z]+$", 2)
				.matcher(owner.activity.accountField.getText().toString()).matches() ||
		    !Pattern.compile("^[0-9a-zA-Z]+$", 2)
				.matcher(owner.activity.passwordField.getText().toString()).matches()) {
			AlertHelper.getInstance(owner.activity)
					.showAlert(R.string.WarningMessageTitle,
							owner.activity.getString(R.string.FieldMessage),
							owner.activity.getString(R.string.ConfirmOK));
			return;
		}
		if (AppState.isNetworkUnavailable(owner.activity.appContext)) {
			AlertHelper.getInstance(owner.activity)
					.showAlert(R.string.ErrorMessage,
							owner.activity.getString(R.string.UseNetworkMessage),
							owner.activity.getString(R.string.ConfirmOK));
			return;
		}
		if (rememberBox.isChecked()) {
			owner.activity.saveAccount(owner.activity.accountField.getText().toString(),
					owner.activity.passwordField.getText().toString(), true);
		} else {
			// An unchecked box overwrites any stored account with empty values and the flag false,
			// so an earlier remembered login is not kept.
			owner.activity.saveAccount("", "", false);
		}
		WebRequestTask webRequestTask = new WebRequestTask(owner.activity);
		webRequestTask.setListener(owner.activity);
		String account = owner.activity.accountField.getText().toString();
		String password = owner.activity.passwordField.getText().toString();
		HashMap<String, String> params = new HashMap<>();
		params.put("WSPassword", "YOUR_WS_PASSWORD");
		params.put("WSuserid", "YOUR_WS_USERID");
		// The hospital number is fixed here and does not follow AppState.defaultHospital.
		params.put("hospno", "01");
		params.put("member_passwd", password);
		params.put("member_id", account);
		webRequestTask.setParams(params);
		webRequestTask.selectUrl(1);
		webRequestTask.execute(new Void[0]);
	}
}
