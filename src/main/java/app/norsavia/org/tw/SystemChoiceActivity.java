/*
 * Runs the hospital-branch chooser screen, which also sets up push registration and notification
 * routing. onCreate points AppState.prefs and AppState.settings at the "SystemChoiceActivity"
 * preferences file, preselects the spinner entry and artwork for the stored hospaliasno, and
 * registers a non-exported receiver that exitActivity or onDestroy releases. With a network, it
 * starts a version check and checks Google Play services. It then reuses the registration id that
 * storeRegistrationId saved for the current app version, or runs RegistrationTask. Last, it routes
 * the launch intent through onNewIntent and queues an asynchronous announcement request.
 */
package app.norsavia.org.tw;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.service.AppState;
import app.service.ServerOrigin;
import app.service.VersionCallback;
import e5.AppUtils;
import helper.MapHelper;

import java.util.concurrent.atomic.AtomicInteger;

import com.google.android.gms.common.GooglePlayServicesUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@SuppressLint("NewApi")
public class SystemChoiceActivity extends GlobaleActivity {
	/**
	 * Shared across the app as a static; it stays null until some instance's onCreate loads it
	 * from the TANGIERS_BOLD asset.
	 */
	public static Typeface typeface;
	SystemChoiceActivity activity;
	Boolean flag = false;
	String registrationId;
	/**
	 * Passed to AppState.checkVersion in onCreate; that check is only started when a network is
	 * available.
	 */
	VersionCallback callback = new BridgeListener(this);

	public SystemChoiceActivity() {
		Math.max(1, AppState.density);
		new AtomicInteger();
	}

	/**
	 * Starts a RegistrationTask with mode 1 and three null arguments; onCreate itself uses mode 0
	 * when no reusable id is stored.
	 */
	static void startRegistrationTask(SystemChoiceActivity activity) {
		new RegistrationTask(activity, 1).execute(null, null, null);
	}

	/**
	 * Saves the id together with the current versionCode, which onCreate compares on later
	 * launches to decide whether the id can be reused. commit writes synchronously, so both values
	 * are on disk before AppState.notice is updated. Preferences come from activity and the
	 * version from context, so the two arguments may be the same instance.
	 */
	static void storeRegistrationId(SystemChoiceActivity activity, SystemChoiceActivity context, String regId) {
		SharedPreferences prefs = activity.getSharedPreferences("SystemChoiceActivity",
				Context.MODE_PRIVATE);
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
		AppState.notice = regId;
	}

	/**
	 * Reads versionCode of this app's own package; looking up the running package is not expected
	 * to fail, so NameNotFoundException is rethrown unchecked instead of yielding a fallback
	 * number.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name：" + e);
		}
	}

	@Override
	protected void onDestroy() {
		// exitActivity already unregisters the receiver before finishing, and onDestroy follows
		// it; Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
		// not registered, so this path goes through unregisterIfRegistered.
		unregisterIfRegistered(messageReceiver);
		super.onDestroy();
	}

	@Override
	protected void exitActivity() {
		// Unregisters directly, which requires that the registration made in onCreate is still in
		// place.
		unregisterReceiver(messageReceiver);
		finish();
	}

	@Override
	public void finish() {

		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.system_choise_layout);

		Typeface BoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/bWEI00B.ttf");
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/TANGIERS_BOLD.TTF");
		activity = this;

		/*
		 * 抓螢幕高寬
		 */
		AppState.updateScreenInfo(activity);
		final String android_id = Settings.Secure.getString(
				activity.getContentResolver(), "android_id");

		if (!AppState.isNetworkUnavailable(activity)) {
			AppState.getInstance().checkVersion(callback);

		}
		// AppState.prefs and AppState.settings are bound to the same file that holds
		// registration_id and appVersion, so later reads of hospaliasno, registration_id and
		// AccoutMemberNo all go to one store.
		AppState.prefs = this.getSharedPreferences("SystemChoiceActivity",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editorPrefs = AppState.prefs.edit();
		AppState.prefs.getAll().clear();
		editorPrefs.commit();
		AppState.settings = this.getSharedPreferences("SystemChoiceActivity",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editorset = AppState.settings.edit();
		AppState.settings.getAll().clear();
		editorset.commit();

		LinearLayout mainLinearLayout = (LinearLayout) findViewById(R.id.mainLinearLayout);
		ImageButton chinaHospitalBtn = (ImageButton) findViewById(R.id.chinaHospitalBtn);
		final ImageView HomeNewbgIcon = (ImageView) findViewById(R.id.HomeNewbgIcon);
		chinaHospitalBtn.setOnClickListener(clickListener);
		LinearLayout chinaLinearLayout = (LinearLayout) findViewById(R.id.emptyLinearLayout);
		final Spinner spinner = (Spinner) findViewById(R.id.hospchoicespinner);
		// Application of the Array to the Spinner
		ArrayAdapter<CharSequence> spinneradapter = ArrayAdapter
				.createFromResource(this, R.array.hospital_array,
						R.layout.hospitalspinner);
		spinneradapter
				.setDropDownViewResource(R.layout.hospitalspinner);
		spinner.setAdapter(spinneradapter);
		// The listener is attached before the preselection below, so it is already in place when
		// the selection changes.
		spinner.setOnItemSelectedListener(spinnerListener);
		// The stored branch alias, "1" when none is saved; it drives both the spinner preselection
		// and the artwork chosen below.
		final String numString = AppState.settings.getString("hospaliasno", "1");
		if (AppState.settings != null) {
			// 0 is View.VISIBLE; only alias "11" hides the icon again below.
			HomeNewbgIcon.setVisibility(0);
			// Maps the alias to a position in hospital_array, and the order is not numeric: "13"
			// selects position 3, "2" position 4, "98" position 10 and "97" position 11, while any
			// unlisted value falls back to position 0 like "1".
			if(numString.equals("1")){
				spinner.setSelection(0, true);
			}else if(numString.equals("6")){
				spinner.setSelection(1, true);
			}else if(numString.equals("7")){
				spinner.setSelection(2, true);
			}else if(numString.equals("13")){
				spinner.setSelection(3, true);
			}else if(numString.equals("2")){
				spinner.setSelection(4, true);
			}else if(numString.equals("3")){
				spinner.setSelection(5, true);
			}else if(numString.equals("4")){
				spinner.setSelection(6, true);
			}else if(numString.equals("5")){
				spinner.setSelection(7, true);
			}else if(numString.equals("9")){
				spinner.setSelection(8, true);
			}else if(numString.equals("8")){
				spinner.setSelection(9, true);
			}else if(numString.equals("97")){
				spinner.setSelection(11, true);
			}else if(numString.equals("98")){
				spinner.setSelection(10, true);
			}else if(numString.equals("11")){
				spinner.setSelection(12, true);
				HomeNewbgIcon.setVisibility(View.INVISIBLE);

			}else if(numString.equals("12")){
				spinner.setSelection(13, true);
			}else if(numString.equals("16")){
				spinner.setSelection(14, true);
			}else{
				spinner.setSelection(0, true);
			}
			
			
		}
		
		// Tablets get the full-size drawables and other devices the _ldpi ones; within each, alias
		// "11" gets its own background and button, "13" its own button on the default background,
		// and every other alias the default pair.
		if (AppState.isTablet) {
			if (numString.equals("11")) {
				mainLinearLayout
						.setBackgroundResource(R.drawable.homenewbg_asia);
				chinaHospitalBtn
						.setBackgroundResource(R.drawable.branch_asia_btn_clickevent);
			} else if (numString.equals("13")) {
				mainLinearLayout.setBackgroundResource(R.drawable.homenewbg);
				chinaHospitalBtn
						.setBackgroundResource(R.drawable.branch_chu_btn_clickevent);
			} else {
				mainLinearLayout.setBackgroundResource(R.drawable.homenewbg);
				chinaHospitalBtn
						.setBackgroundResource(R.drawable.branch_hospital_btn_clickevent);
			}
			HomeNewbgIcon.setBackgroundResource(R.drawable.homenewbg_icon);

		} else {
			if (numString.equals("11")) {
				mainLinearLayout
						.setBackgroundResource(R.drawable.homenewbg_ldpi_asia);
				chinaHospitalBtn
						.setBackgroundResource(R.drawable.branch_asia_btn_clickevent_ldpi);

			} else if (numString.equals("13")) {
				mainLinearLayout
						.setBackgroundResource(R.drawable.homenewbg_ldpi);
				chinaHospitalBtn
						.setBackgroundResource(R.drawable.branch_chu_btn_clickevent_ldpi);
			} else {
				mainLinearLayout
						.setBackgroundResource(R.drawable.homenewbg_ldpi);
				chinaHospitalBtn
						.setBackgroundResource(R.drawable.branch_hospital_btn_clickevent_ldpi);
			}

			HomeNewbgIcon
					.setBackgroundResource(R.drawable.homenewbg_ldpi_icon);
		}
		// Not exported, so only broadcasts sent from within this app reach messageReceiver; this
		// registration must be balanced by exitActivity or onDestroy.
		ContextCompat.registerReceiver(this, messageReceiver, new IntentFilter(
				"app.norsavia.org.tw.DISPLAY_MESSAGE"), ContextCompat.RECEIVER_NOT_EXPORTED);
		// Make sure the device has the proper dependencies.

		if (AppState.isNetworkUnavailable(activity)) {
			Toast.makeText(this, R.string.NoInternetMessage,
					Toast.LENGTH_LONG).show();
		} else {
			int playServicesVersion = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this, 12451000);
			boolean fDoRegisterGCM;
			// A nonzero result never registers. Depending on isUserRecoverableError, either the
			// error dialog is shown or the activity finishes.
			if (resultCode != 0) {
				if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
					GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
				} else {
					finish();
				}
				fDoRegisterGCM = false;
			} else {
				fDoRegisterGCM = true;
			}

			if (fDoRegisterGCM) {
				SystemChoiceActivity context = activity;
				SharedPreferences prefs = getSharedPreferences(
						"SystemChoiceActivity",
						Context.MODE_PRIVATE);
				String storedId = "";
				// Example: an id saved with appVersion 5 while the app now reports versionCode 6
				// fails the check, storedId stays empty and a new RegistrationTask runs; a missing
				// appVersion reads as Integer.MIN_VALUE and never matches.
				String savedId = prefs.getString("registration_id", "");
				// A saved id is only reused when it was stored by the current app version
				if (!savedId.isEmpty()
						&& prefs.getInt("appVersion", Integer.MIN_VALUE) == getAppVersion(context)) {
					storedId = savedId;
				}
				registrationId = storedId;
				// Mode 0 requests a new id; a reused id is published at once through
				// AppState.notice, the same field storeRegistrationId sets.
				if (storedId.isEmpty()) {
					new RegistrationTask(this, 0).execute(null, null, null);
				} else {
					AppState.notice = registrationId;
				}
			}

		}
		// Handle intent since it might have NotificationMessage
		onNewIntent(getIntent());


		// enqueue runs the request on OkHttp's worker threads and returns at once, so onCreate
		// does not wait; the response goes to ApiResponseCallback with mode 1.
		final OkHttpClient hc = new OkHttpClient();
		final Request.Builder rb = new Request.Builder();
		rb.url(ServerOrigin.of("https://portal.hospital.example/announce/checkannounce.json"));
		rb.method("GET", null);
		Request request = rb.build();
		hc.newCall(request).enqueue(new ApiResponseCallback(1, this));
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Routes by markers in the NotificationMessage extra, checked in this order so the first
		// match wins: "★" opens WebviewActivity with function 37, "☆" with function 36, "密碼" opens
		// LoginAuthoriteActivity with the message passed on, and "^^" opens function 58 with a
		// date and sequence. Intents without extras, without that key or without a marker start
		// nothing.
		Bundle extras = intent.getExtras();
		String NotificationMessage;
		Intent inte = null;
		if (extras != null) {
			if (extras.containsKey("NotificationMessage")) {
				NotificationMessage = extras.getString("NotificationMessage");
				if (NotificationMessage.contains("★")) {
					MapHelper.selectedFunction = 37;
					MapHelper.selectedType = 1;
					inte = new Intent(activity,
							WebviewActivity.class);
				} else if (NotificationMessage.contains("☆")) {
					MapHelper.selectedFunction = 36;
					MapHelper.selectedType = 1;
					inte = new Intent(activity,
							WebviewActivity.class);
				} else if (NotificationMessage.contains("密碼")) {
					AppUtils.selectedHospital = HospitalType.China_generalHospital;
					inte = new Intent(SystemChoiceActivity.this,
							LoginAuthoriteActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("message", NotificationMessage);
					inte.putExtras(bundle);
				} else if (NotificationMessage.contains("^^")) {
					// end is where the last "^^" begins and end2 is the last "^"; a lone "^" must
					// follow with at least one character between, so a message ending in "^^" gets
					// no intent.
					Integer end = NotificationMessage.lastIndexOf("^^");
					Integer end2 = NotificationMessage.lastIndexOf("^");

					if ((end2 >= 0) && (end >= 0) && (end2 > end + 1)) {
						// Example: "abc1130501^^42^" gives end 10 and end2 14, so Ndate is the
						// seven characters before the marker, "1130501", and Nseq is "42".
						String Ndate = NotificationMessage
								.substring(end - 7, end);
						String Nseq = NotificationMessage.substring(end + 2,
								end2);
						MapHelper.selectedFunction = 58;
						MapHelper.selectedType = 1;
						inte = new Intent(activity,
								WebviewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("Ndate", Ndate);
						bundle.putString("Nseq", Nseq);
						inte.putExtras(bundle);

					}
				}
			}
		}

		if (inte != null) {
			// With CLEAR_TOP and SINGLE_TOP, a target activity already in the task has the
			// activities above it closed and receives the intent in onNewIntent instead of being
			// recreated.
			inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(inte);
		}
	}
	

	/**
	 * Created during field initialization, before onCreate, so the same instance is registered in
	 * onCreate and unregistered later.
	 */
	private final BroadcastReceiver messageReceiver = new MessageReceiver(this, 1);
	private AdapterView.OnItemSelectedListener spinnerListener = new HospitalSpinnerListener(this, 2);
	/**
	 * Handles the branch button wired in onCreate; WebMyMessageActivity uses the same listener
	 * class with index 3 for its back button.
	 */
	private View.OnClickListener clickListener = new NavigationClickListener4(this, 2);
}
