/*
 * onCreate points AppState.prefs at the "HomeClockActivity" preferences, binds the clock views and
 * buttons and registers the message receiver. It then either reuses the saved push token or starts
 * TokenRegistrationTask. The clock runs only between onResume and onPause, and both posts first
 * remove the task so that only one tick loop runs. Login replies come back through onResponse. A
 * "2" reply leads on to a password-change dialog, whose outcome arrives in onPasswordChanged.
 */
package app.norsavia.org.tw;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.phone.AlertHelper;
import app.service.AppState;
import app.webtask.ResultListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The clock home: the analog clock with the time, weekday and date (ClockTickRunnable mode 0
 * every 500 ms), the member login dialog (HomeClockClickListener), the way on to
 * AnimationHomeActivity, push messages (MessageReceiver mode 0) and the push token
 * (TokenRegistrationTask), which is kept in the "HomeClockActivity" preferences.
 */
public class HomeClockActivity extends GlobaleActivity implements ResultListener {
	/**
	 * Created in onCreate; onResume and startNow post clockTask on it, so it must exist before
	 * either runs.
	 */
	Handler handler;
	Context appContext;
	String registrationId;
	/**
	 * onResponse copies this field's text into the password-change dialog, so it must be set
	 * before a "2" login reply arrives.
	 */
	EditText accountField;
	EditText passwordField;
	CompoundButton.OnCheckedChangeListener switchListener = new SwitchCheckListener(this, 2);
	private TextView timeView, weekdayView, dateView;
	/**
	 * Kept as one instance so that removeCallbacks can find and cancel exactly the task that was
	 * posted.
	 */
	private final Runnable clockTask = new ClockTickRunnable(0, this);
	private final BroadcastReceiver messageReceiver = new MessageReceiver(this, 0);

	static void startRegistration(HomeClockActivity activity) {
		new TokenRegistrationTask(activity, 1).execute();
	}

	/**
	 * Writes under "registration_id", the key onCreate reads, so a later start skips registration.
	 * It also sets AppState.notice, as onCreate does for a saved token.
	 */
	static void saveRegistration(HomeClockActivity activity, Context context, String regId) {
		SharedPreferences.Editor editor = context.getSharedPreferences("HomeClockActivity", Context.MODE_PRIVATE).edit();
		editor.putString("registration_id", regId);
		editor.commit();
		AppState.notice = regId;
	}

	/* Runs once the token is registered: the clock is ticked at once */
	static void startNow(HomeClockActivity activity) {
		// Removing first keeps a second tick loop from starting beside the one onResume posted.
		activity.handler.removeCallbacks(activity.clockTask);
		activity.handler.post(activity.clockTask);
	}

	/* Saves the login with the same coder as the login screen; empty values forget it */
	void saveAccount(String account, String password, boolean remember) {
		SharedPreferences.Editor editor = getSharedPreferences("HomeClockActivity", Context.MODE_PRIVATE).edit();
		// The plain "Account" and "Password" entries are blanked, so only the coded "SPAccount"
		// and "SPPassword" values hold the login.
		editor.putString("Account", "");
		editor.putString("Password", "");
		editor.putString("SPAccount", helper.MapHelper.encryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D", account));
		editor.putString("SPPassword", helper.MapHelper.encryptAes("4F3048523136723848364265436D75483653546D365670735736714137334F6F37752B532F69535A4479383D", password));
		editor.putBoolean("SwitchStatus", remember);
		// commit() writes synchronously, so the values are stored before the dialog that called
		// this goes on.
		editor.commit();
	}

	void updateTime(SimpleDateFormat format, Calendar calendar) {
		timeView.setText(format.format(calendar.getTime()));
	}

	void updateWeekday(Calendar calendar) {
		// A new formatter is built on each call. The weekday and date use Taiwan locale names, and
		// the time uses whatever format the caller passes.
		weekdayView.setText(new SimpleDateFormat("EEEE", Locale.TAIWAN).format(calendar.getTime()));
	}

	void updateDate(Calendar calendar) {
		dateView.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN).format(calendar.getTime()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_clock_layout);
		appContext = getApplicationContext();
		// The screens opened from here (and the login reply) read the "remember" state and the member
		// number through AppState.prefs, as the newer homes set it
		AppState.prefs = getSharedPreferences("HomeClockActivity", Context.MODE_PRIVATE);
		// Built with no looper argument on the thread that runs onCreate, so the clock ticks run
		// on the UI thread and may touch the views.
		handler = new Handler();
		timeView = (TextView) findViewById(R.id.TimeDisplaytitle);
		weekdayView = (TextView) findViewById(R.id.WeekDisplaytitle);
		dateView = (TextView) findViewById(R.id.DateDisplaytitle);
		findViewById(R.id.generalUserBtn).setOnClickListener(new HomeClockClickListener(this, 0));
		findViewById(R.id.memberUserBtn).setOnClickListener(new HomeClockClickListener(this, 1));
		// onFinishHook unregisters this receiver before finish(), and onDestroy then calls
		// unregisterIfRegistered for the same receiver.
		registerReceiver(messageReceiver, new IntentFilter("app.norsavia.org.tw.DISPLAY_MESSAGE"));

		// The empty default stands for no saved token and sends the screen into
		// TokenRegistrationTask mode 0.
		registrationId = getSharedPreferences("HomeClockActivity", Context.MODE_PRIVATE).getString("registration_id", "");
		if (registrationId.isEmpty()) {
			new TokenRegistrationTask(this, 0).execute();
		} else {
			AppState.notice = registrationId;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.removeCallbacks(clockTask);
		handler.post(clockTask);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the ticks while the screen is hidden; onResume posts the task again.
		handler.removeCallbacks(clockTask);
	}

	@Override
	protected void onDestroy() {
		unregisterIfRegistered(messageReceiver);
		super.onDestroy();
	}

	/* Back asks first; OK ends the screen through onFinishHook */
	@Override
	protected void exitActivity() {
		new AlertDialog.Builder(this).setTitle(R.string.Message).setMessage(R.string.logoutMessage)
				.setPositiveButton(R.string.ConfirmOK, new HomeClockDialogListener(this, 2))
				.setNegativeButton(R.string.ConfirmCancel, new HomeClockDialogListener(this, 0)).show();
	}

	@Override
	public void onFinishHook() {
		unregisterReceiver(messageReceiver);
		finish();
	}

	@Override
	public void onResponse(String result) {
		// null means no reply came back, and "0" means the account was refused. Any other value
		// apart from "2" leaves the screen unchanged.
		if (result == null) {
			AlertHelper.getInstance(this).showAlert(R.string.ErrorMessage, getString(R.string.UseNetworkMessage), getString(R.string.ConfirmOK));
		} else if (result.contentEquals("0")) {
			AlertHelper.getInstance(this).showAlert(R.string.ErrorMessage, getString(R.string.AuthErrorMessage), getString(R.string.ConfirmOK));
		} else if (result.contentEquals("2")) {
			// The password has to be changed before the login counts
			View layout = LayoutInflater.from(this).inflate(R.layout.member_modify_dialog_layout, null);
			EditText memberIdField = (EditText) layout.findViewById(R.id.ModifyAccountField);
			// The dialog opens with the account just typed, so only the new password needs
			// entering.
			memberIdField.setText(accountField.getText());
			new AlertDialog.Builder(this).setTitle("修改密碼").setView(layout)
					.setPositiveButton(R.string.ConfirmOK, new PasswordDialogListener(this, memberIdField, (EditText) layout.findViewById(R.id.ModifyPasswordField)))
					.setNegativeButton(R.string.ConfirmCancel, new HomeClockDialogListener(this, 1)).show();
		}
	}

	@Override
	public void onPasswordChanged(String result) {
		// null is a network failure. "0", "1" and "2" map to failed, changed and repeated
		// password; any other value shows nothing.
		if (result == null) {
			AlertHelper.getInstance(this).showAlert(R.string.ErrorMessage, getString(R.string.UseNetworkMessage), getString(R.string.ConfirmOK));
		} else if (result.contentEquals("0")) {
			AlertHelper.getInstance(this).showAlert(R.string.WarningMessageTitle, getString(R.string.ModifyFailMessage), getString(R.string.ConfirmOK));
		} else if (result.contentEquals("1")) {
			AlertHelper.getInstance(this).showAlert(R.string.WarningMessageTitle, getString(R.string.ModifySuccessMessage), getString(R.string.ConfirmOK));
		} else if (result.contentEquals("2")) {
			AlertHelper.getInstance(this).showAlert(R.string.WarningMessageTitle, getString(R.string.ModifyRepeatMessage), getString(R.string.ConfirmOK));
		}
	}
}
