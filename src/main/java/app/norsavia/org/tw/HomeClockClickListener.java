/*
 * Handles clicks on the home clock screen. Action 0 sets ErrorLogger.count to 1 and opens
 * AnimationHomeActivity. Any other action builds a login dialog. Its account and password fields
 * are stored on the HomeClockActivity, and they are pre-filled from that activity's
 * "HomeClockActivity" preferences, using AES-decrypted copies when the plain entries are empty.
 * LoginConfirmListener handles confirm, and DismissDialogListener handles cancel.
 */
package app.norsavia.org.tw;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import core.ErrorLogger;
import helper.MapHelper;

final class HomeClockClickListener implements View.OnClickListener{

	final HomeClockActivity activity;
	public final int action;
	public HomeClockClickListener(HomeClockActivity activity,int action) {
		this.action = action;
		this.activity  = activity;
		
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(action){
		case 0:
			intent = new Intent(activity,AnimationHomeActivity.class);
			// Sets the shared count before the next screen starts; WebiConActivity reads count 1
			// to choose a request body without a member number.
			ErrorLogger.count=1;
			activity.startActivity(intent);
			break;
	default:
				//等待確認密碼是否為正確視窗	 
				LayoutInflater inflater = LayoutInflater.from(v.getContext());
				View usrview = inflater.inflate(R.layout.member_login_dialog_layout,null);
				SharedPreferences settings = activity.getSharedPreferences("HomeClockActivity", 0);
				// The fields are assigned onto the activity rather than kept locally, so each
				// click replaces the references left by the previous dialog.
				activity.accountField = (EditText) usrview.findViewById(R.id.AccountField);
				activity.passwordField = (EditText) usrview.findViewById(R.id.PasswordField);
				CheckBox checkBox = (CheckBox) usrview.findViewById(R.id.rememberCheckBox);
				checkBox.setOnCheckedChangeListener(activity.switchListener);
				if (settings != null) {
					String spAccount = settings.getString("Account", "");
					String spPassword = settings.getString("Password", "");
						// The plain "Account" entry wins. Only when it is empty, including when it
						// is absent (the "" default), is the encrypted "SPAccount" entry decrypted
						// with the fixed key.
						if(spAccount.isEmpty()){
							spAccount = MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D", settings.getString("SPAccount", ""));
							activity.accountField.setText(spAccount);}
						else
							activity.accountField.setText(spAccount);
						if(spPassword.isEmpty()){
							spPassword = MapHelper.decryptAes("4F3048523136723848364265436D75483653546D365670735736714137334F6F37752B532F69535A4479383D", settings.getString("SPPassword", ""));
							activity.passwordField.setText(spPassword);}
						else
							activity.passwordField.setText(spPassword);
					// The listener was attached above, so if the stored state differs from the
					// box's current state this also fires activity.switchListener.
					checkBox.setChecked(settings.getBoolean("SwitchStatus", false));
				}
				AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext()); //建立一個AlertDialog
				alert.setIcon(android.R.drawable.ic_dialog_info);
				alert.setTitle(R.string.AlertDialogLoginTitle); //設定訊息標題
				alert.setView(usrview);
				alert.setPositiveButton(R.string.ConfirmOK, new LoginConfirmListener(this,checkBox));
				alert.setNegativeButton(R.string.ConfirmCancel, new DismissDialogListener(0, this));
				alert.show();
}
	}
}
