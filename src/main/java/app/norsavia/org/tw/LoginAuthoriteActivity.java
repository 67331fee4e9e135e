/*
 * Runs the login screen: it lays out the home view for tablets or phones, shows the feature
 * buttons the selected hospital uses, and hands server replies to the member-login,
 * password-change, registration and appointment dialogs. Requests go out through WebRequestTask,
 * and each reply comes back as a short status string in onResponse or onPasswordChanged, which
 * picks the alert, dialog or next activity. The static builders assemble request maps from values
 * kept in static fields, so a request that gets a null reply can be rebuilt and sent once more.
 * The field loginstep links the two sides: it selects the request to resend, and setting it to 7
 * to 10 marks that the repeat has already happened. A handler posts the runnable field 500 ms
 * after every onResume and removes it in onPause, finish and onDestroy.
 */
package app.norsavia.org.tw;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import anim.Rotate3dAnimation;
import anim.RotateAnimationListener;
import app.norsavia.org.tw.framework.GlobaleActivity;
import core.ErrorLogger;
import helper.MapHelper;
import app.phone.AlertHelper;
import app.service.ApiCallback;
import app.service.AppState;
import app.service.UseLogger;
import e5.AppUtils;
import app.webtask.ResultListener;
import app.webtask.WebRequestTask;

import java.util.Calendar;
import java.util.HashMap;

@SuppressLint("NewApi")
public class LoginAuthoriteActivity extends GlobaleActivity implements ResultListener, ApiCallback {

	/**
	 * Static, so it is shared by every instance of this activity; onCreate sets it back to 0 each
	 * time the screen is built.
	 */
	public static int currentMode;
	/**
	 * The inputs of the last password-change and appointment requests. They are kept static so the
	 * null-reply branches can rebuild the same parameter maps without reading the dialogs again.
	 */
	static String appointmentaddress, appointmentno, appointmentbirthdate, appointmentemail, newpassword, pendingappno, pendingbirthdate, pendingemail, savedmemberid;

	Dialog createMemberDialog;
	Dialog confirmDialog;
	Dialog netWorkErrorDialog;
	Dialog forgotPasswordDialog;
	Dialog modifyMemberpasswordDialog;
	Button submitBtn;
	boolean switchStatus;
	EditText RegistAccountField, RegistPasswordField, CancelIdentityField, NewTcenterPasswordField, CheckIdentifyField, pendingAccountEditText, timepickerEditText;
	EditText ModifyPasswordField, ModifyPasswordRepeatField;
	EditText newAccountField, oldPasswordField, confirmPasswordField;
	EditText appointmentNoField, birthDateField, emailField, addressField;
	/**
	 * Names the request in flight: values 1 to 5 let onResponse pick the request to resend, 7 to
	 * 10 mark a request already resent, and 0 means none.
	 */
	int loginstep;
	Handler handler;
	TextView TimeDisplaytitle, DateDisplaytitle;
	/**
	 * Holds this activity, so dialogs, inflaters and intents built in callbacks use the activity
	 * as their context.
	 */
	LoginAuthoriteActivity activity;
	String titleText;
	EditText AccountField;
	EditText PasswordField;
	private Button member;
	Dialog progressDialog;

	/* Log label */
	final String logtag = "LoginAuthoriteActivity";
	/**
	 * Clamped to at least 1, so every size written as N * densityScale stays at N or more. For
	 * example, a density of 0 gives 1 and 100 * 1 = 100 px, while a density of 3 gives 100 * 3 =
	 * 300 px.
	 */
	int densityScale = Math.max(1, AppState.density);
	private FrameLayout RootFrameLayout = null;
	String pendingAccount = null;
	String memberid = null;
	boolean mIs3dRotationEnabled = false;
	/**
	 * Cleared together with dismissing progressDialog when a "1" reply arrives.
	 */
	boolean isloginnow = false;
	boolean isRunning = false;
	UseLogger useLogger = new UseLogger(this);
	/**
	 * Posted by onResume and removed in onPause, finish and onDestroy; onDestroy also clears it to
	 * null.
	 */
	Runnable runnable = new ClockTickRunnable(1, this);
	/**
	 * Each click listener shares one class and is told apart only by its int mode. Mode 2 is used
	 * by the cancel button of the password dialog built in onResponse.
	 */
	private View.OnClickListener qrcode_listener = new LoginClickListener(this, 3);
	private View.OnClickListener healthpay_listener = new LoginClickListener(this, 4);
	private View.OnClickListener indoorlocation_listener = new LoginClickListener(this, 5);
	/**
	 * The same listener object is attached to both indoor search images in onCreate.
	 */
	private View.OnClickListener indoor_searchl_listener = new LoginClickListener(this, 6);
	private View.OnClickListener leapp_listener = new LoginClickListener(this, 7);
	private View.OnClickListener chronicdrug_listener = new LoginClickListener(this, 8);
	private View.OnClickListener normal_listener = new LoginClickListener(this, 9);
	private View.OnClickListener create_listener = new LoginClickListener(this, 10);
	private View.OnClickListener back_listener = new LoginClickListener(this, 0);
	private View.OnClickListener member_listener = new LoginClickListener(this, 1);
	/**
	 * Two switch listeners of the same class, modes 0 and 1.
	 */
	CompoundButton.OnCheckedChangeListener RememberOnClickListener = new SwitchCheckListener(this, 0);
	CompoundButton.OnCheckedChangeListener LoginTcenterApp = new SwitchCheckListener(this, 1);

	/**
	 * Builds the member-login request: the caller's id, password and token go in next to fixed
	 * values, so tokentype is always "D2" and hospno is always "01". The map is returned as a raw
	 * HashMap for WebRequestTask.setParams.
	 */
	static HashMap buildLoginParams(String Id, String password1, String MemberToken1) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tokentype", "D2");
		params.put("WSPassword", "WS_PASSWORD_PLACEHOLDER");
		params.put("WSuserid", "WS_USERID_PLACEHOLDER");
		params.put("hospno", "01");
		params.put("member_passwd", password1);
		params.put("member_id", Id);
		params.put("tokenid", MemberToken1);
		return params;
	}

	/**
	 * Builds the password-change request. onPasswordChanged and onResponse call it with the static
	 * savedmemberid and newpassword, so those fields must be set before the first send for the
	 * resend to match it.
	 */
	static HashMap buildChangePasswordParams(String Id, String newpassword) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("WSPassword", "WS_PASSWORD_PLACEHOLDER");
		params.put("WSuserid", "WS_USERID_PLACEHOLDER");
		params.put("hospno", "01");
		params.put("newpasswd", newpassword);
		params.put("member_id", Id);
		return params;
	}

	/**
	 * Builds the appointment request. The branch for stepIndex 4 in onResponse passes null for the
	 * address, so ambaddr is then stored as a null value.
	 */
	static HashMap buildAppointmentParams(String id, String birthdate, String email, String address, String token) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("atktokenid", token);
		params.put("ambaddr", address);
		params.put("ambemail", email);
		params.put("asrtype", "D2");
		params.put("ambbgndt", birthdate);
		params.put("ambno", id);
		return params;
	}

	/* Use to login data save -static- */
	static void saveLoginCredentials(String userAccount, String userPassword, boolean isChecked, boolean loginSuccess) {
		// If AppState.prefs is null, nothing is written and the call returns quietly.
		SharedPreferences sp = AppState.prefs;
		if (sp != null) {
			SharedPreferences.Editor e = sp.edit();
			String keyPassword = "4F3048523136723848364265436D75483653546D365670735736714137334F6F37752B532F69535A4479383D";
			String keyAccount = "6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D";
			// The plain "Account" and "Password" entries are overwritten with empty strings, so
			// only the encrypted SPAccount and SPPassword copies keep the values.
			e.putString("Account", "");
			e.putString("Password", "");
			// Each value is encrypted with its own hex key string through MapHelper.encryptAes
			// before it is stored.
			String originstring2 = MapHelper.encryptAes(keyAccount, userAccount);
			String originstring = MapHelper.encryptAes(keyPassword, userPassword);
			e.putString("SPAccount", originstring2);
			e.putString("SPPassword", originstring);
			e.putBoolean("SwitchStatus", isChecked);
			e.putBoolean("LoginSuccess", loginSuccess);
			// commit writes all six entries synchronously and as one batch, so a later read of the
			// preferences sees them together.
			e.commit();
		}
	}

	/* Date in the Republic of China calendar, e.g. 民國113年5月1日 */
	static String formatRocDate(LoginAuthoriteActivity activity, Calendar calendar) {
		// Calendar.MONTH counts from 0, hence the + 1, and the year is shifted by 1911; for
		// example, 2024 and MONTH 4 give 2024 - 1911 = 113 and 4 + 1 = 5. The activity argument is
		// not read.
		return "民國" + (calendar.get(Calendar.YEAR) - 1911) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "日";
	}

	/**
	 * Turns the root frame 0 to 90 degrees about its centre in 500 ms, speeding up as it goes. The
	 * listener with mode 1 receives the end of the animation.
	 */
	public final void applyRotation() {
		System.out.println("<< applyRotation start >>");

		// The pivot comes from the measured size, so this needs RootFrameLayout to be laid out;
		// before layout both values are 0 and the turn would pivot on the top-left corner.
		float centerX = (RootFrameLayout.getWidth() / 2.0f);
		float centerY = (RootFrameLayout.getHeight() / 2.0f);

		final Rotate3dAnimation rotation = new Rotate3dAnimation(0.0f, 90.0f, centerX, centerY, true);
		rotation.setDuration(500);
		// setFillAfter keeps the view at its 90-degree end state instead of snapping back once the
		// animation is over.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new RotateAnimationListener(this, RootFrameLayout, 1));
		RootFrameLayout.startAnimation(rotation);

		System.out.println("applyRotation end .....");
	}

	@Override
	public final void onBooleanResult(Boolean result) {
		result.toString();
	}

	@Override
	public final void onPasswordChanged(String resultdata) {
		// Status strings: "0" means the change failed, "1" means success, "2" means a repeat
		// password. Any other non-null string is ignored.
		if (resultdata != null) {
			if (resultdata.contentEquals("0")) {
				AlertHelper.getInstance(this).showAlert(R.string.WarningMessageTitle, getString(R.string.ModifyFailMessage), getString(R.string.ConfirmOK));
			} else if (resultdata.contentEquals("1")) {
				AlertHelper.getInstance(this).showAlert(R.string.WarningMessageTitle, getString(R.string.ModifySuccessMessage), getString(R.string.ConfirmOK));
				// This dialog is the one created by the "2" branch of onResponse, which has to run
				// before a "1" reply can arrive here.
				modifyMemberpasswordDialog.dismiss();
			} else if (resultdata.contentEquals("2")) {
				AlertHelper.getInstance(this).showAlert(R.string.WarningMessageTitle, getString(R.string.ModifyRepeatMessage), getString(R.string.ConfirmOK));
			}
		} else {
			// No answer: send the password change once more, give up on a second failure
			if (loginstep != 8) {
				WebRequestTask mTask = new WebRequestTask(this);
				mTask.setListener(this);
				mTask.setParams(buildChangePasswordParams(savedmemberid, newpassword));
				mTask.selectUrl(8);
				loginstep = 8;
				mTask.execute();
			} else {
				loginstep = 0;
				AlertHelper.getInstance(this).showAlert(R.string.WarningMessageTitle, "變更密碼ＮＵＬＬ,連線出現異常", getString(R.string.ConfirmOK));
			}
		}
	}

	@Override
	protected final void exitActivity() {
		finish();
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 0 is handled; the scanned "SCAN_RESULT" text
		// is passed on to QRcodeScanActivity under the key "qrcodeurl".
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String Qrcode = data.getStringExtra("SCAN_RESULT");
			Intent intent = new Intent(activity, QRcodeScanActivity.class);
			intent.putExtra("qrcodeurl", Qrcode);
			activity.startActivity(intent);
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_authorize_layout);

		// These two must be set before anything posts work or builds dialogs: the runnable is
		// posted on handler, and the callbacks use activity as their context.
		this.activity = this;
		this.handler = new Handler();

		RootFrameLayout = (FrameLayout) findViewById(R.id.RootFrameLayout);
		TimeDisplaytitle = (TextView) findViewById(R.id.TimeDisplaytitle);
		DateDisplaytitle = (TextView) findViewById(R.id.DateDisplaytitle);
		ImageView bottomImageView = (ImageView) findViewById(R.id.bottomImageView);
		// The code reads the layout params of each view first, changes them in the tablet or phone
		// branch, and writes them back with setLayoutParams after the branch, because the changes
		// only take effect once they are set again.
		LinearLayout.LayoutParams bottomImageViewParams = (LinearLayout.LayoutParams) bottomImageView.getLayoutParams();

		Button normal = (Button) findViewById(R.id.generalUserBtn);
		Button create = (Button) findViewById(R.id.RegisterSystemBtn);
		Button back = (Button) findViewById(R.id.backSystemChoiceBtn);
		this.member = (Button) findViewById(R.id.memberUserBtn);

		ImageView qrcodeButton = (ImageView) findViewById(R.id.qrcodescan);
		qrcodeButton.setOnClickListener(this.qrcode_listener);
		qrcodeButton.setImageResource(R.drawable.qrcodescan);
		ImageView healthpayButton = (ImageView) findViewById(R.id.healthpay);
		healthpayButton.setOnClickListener(this.healthpay_listener);
		healthpayButton.setImageResource(R.drawable.healthpay);
		ImageView indoorlocationButton = (ImageView) findViewById(R.id.indoorLocation);
		indoorlocationButton.setOnClickListener(this.indoorlocation_listener);
		indoorlocationButton.setImageResource(R.drawable.indoorlocation);
		ImageView indoor_searchg = (ImageView) findViewById(R.id.indoorSearchLocation);
		indoor_searchg.setOnClickListener(this.indoor_searchl_listener);
		indoor_searchg.setImageResource(R.drawable.searchcar);
		ImageView indoor_search = (ImageView) findViewById(R.id.indoorChinaSearchLocation);
		indoor_search.setOnClickListener(this.indoor_searchl_listener);

		ImageView Leappbutton = (ImageView) findViewById(R.id.nhiApp);
		Leappbutton.setOnClickListener(this.leapp_listener);
		Leappbutton.setImageResource(R.drawable.nhi_app);
		ImageView ChronicDrugDrawBtn = (ImageView) findViewById(R.id.imgChronicDrug);
		ChronicDrugDrawBtn.setOnClickListener(this.chronicdrug_listener);
		ChronicDrugDrawBtn.setImageResource(R.drawable.chronicdrug);
		// Only the register button gets the long-press menu that onCreateContextMenu fills.
		registerForContextMenu(create);

		LinearLayout Local_location = (LinearLayout) findViewById(R.id.LocationLinearLayout);
		LinearLayout topLinearLayoutTimerDateLayout = (LinearLayout) findViewById(R.id.TimeDateLinearLayout);
		RelativeLayout leftBottomRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutleftBottom);
		RelativeLayout topRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		RelativeLayout centerRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCenter);
		RelativeLayout rightBottomRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutrightBottom);
		normal.setOnClickListener(this.normal_listener);
		back.setOnClickListener(this.back_listener);
		member.setOnClickListener(this.member_listener);
		create.setOnClickListener(this.create_listener);

		ImageView centerImageView = (ImageView) findViewById(R.id.imageView5);
		ImageView normalImageView = (ImageView) findViewById(R.id.generalUserImageView);
		ImageView registerImageView = (ImageView) findViewById(R.id.registerSystemImageView);
		ImageView memberImageView = (ImageView) findViewById(R.id.memberUserImageView);
		LinearLayout loginLinearLayout = (LinearLayout) findViewById(R.id.LoginLinearLayout);

		normal.setTypeface(SystemChoiceActivity.typeface);
		create.setTypeface(SystemChoiceActivity.typeface);
		member.setTypeface(SystemChoiceActivity.typeface);
		back.setTypeface(SystemChoiceActivity.typeface);
		TimeDisplaytitle.setTypeface(SystemChoiceActivity.typeface);
		DateDisplaytitle.setTypeface(SystemChoiceActivity.typeface);

		RelativeLayout.LayoutParams leftBottomRelativeLayoutParams = (RelativeLayout.LayoutParams) leftBottomRelativeLayout.getLayoutParams();
		RelativeLayout.LayoutParams topRelativeLayoutParams = (RelativeLayout.LayoutParams) topRelativeLayout.getLayoutParams();
		RelativeLayout.LayoutParams centerRelativeLayoutParams = (RelativeLayout.LayoutParams) centerRelativeLayout.getLayoutParams();
		RelativeLayout.LayoutParams rightBottomRelativeLayoutParams = (RelativeLayout.LayoutParams) rightBottomRelativeLayout.getLayoutParams();

		RelativeLayout.LayoutParams backbtnLayoutParams = (RelativeLayout.LayoutParams) back.getLayoutParams();
		RelativeLayout.LayoutParams normalbtnLayoutParams = (RelativeLayout.LayoutParams) normal.getLayoutParams();
		RelativeLayout.LayoutParams createbtnLayoutParams = (RelativeLayout.LayoutParams) create.getLayoutParams();
		RelativeLayout.LayoutParams memberbtnLayoutParams = (RelativeLayout.LayoutParams) member.getLayoutParams();

		RelativeLayout.LayoutParams centerImageViewParams = (RelativeLayout.LayoutParams) centerImageView.getLayoutParams();
		RelativeLayout.LayoutParams normalLayoutParams = (RelativeLayout.LayoutParams) normalImageView.getLayoutParams();
		RelativeLayout.LayoutParams registerLayoutParams = (RelativeLayout.LayoutParams) registerImageView.getLayoutParams();
		RelativeLayout.LayoutParams memberLayoutParams = (RelativeLayout.LayoutParams) memberImageView.getLayoutParams();

		RelativeLayout.LayoutParams time_date_params = (RelativeLayout.LayoutParams) topLinearLayoutTimerDateLayout.getLayoutParams();
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) TimeDisplaytitle.getLayoutParams();
		LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) DateDisplaytitle.getLayoutParams();

		LinearLayout emptyLL = (LinearLayout) findViewById(R.id.emptyLinearLayout);
		// The name label is created in code and always added to emptyLL; a hospital type that
		// matches no branch leaves it with empty text.
		TextView hospitalName = new TextView(this);
		hospitalName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (AppUtils.selectedHospital == HospitalType.China_generalHospital) {
			hospitalName.setText("Example Hospital A");
		} else if (AppUtils.selectedHospital == HospitalType.Beigang_branchHospital) {
			hospitalName.setText("Example Hospital B");
		} else if (AppUtils.selectedHospital == HospitalType.Annan_branchHospital) {
			hospitalName.setText("Example Hospital C");
		} else if (AppUtils.selectedHospital == HospitalType.Hsingchu_branchHospital) {
			hospitalName.setText("Example Hospital D");
		} else if (AppUtils.selectedHospital == HospitalType.Fengyuan_branchHospital) {
			hospitalName.setText("Example Hospital E");
		} else if (AppUtils.selectedHospital == HospitalType.Eastern_branchHospital) {
			hospitalName.setText("Example Hospital F");
		} else if (AppUtils.selectedHospital == HospitalType.Caotun_branchHospital) {
			hospitalName.setText("Example Hospital G");
		} else if (AppUtils.selectedHospital == HospitalType.Taipei_branchHospital) {
			hospitalName.setText("Example Hospital H");
		} else if (AppUtils.selectedHospital == HospitalType.Fengyuan_clinicHospital) {
			hospitalName.setText("Example Clinic I");
		} else if (AppUtils.selectedHospital == HospitalType.Huicheng_branchHospital) {
			hospitalName.setText("Example Hospital J");
		} else if (AppUtils.selectedHospital == HospitalType.Dili_clinicHospital) {
			hospitalName.setText("Example Clinic K");
		} else if (AppUtils.selectedHospital == HospitalType.AsiaUniversity_Hospital) {
			hospitalName.setText("Example Hospital L");
		} else if (AppUtils.selectedHospital == HospitalType.Children_generalHospital) {
			hospitalName.setText("Example Hospital M");
		} else if (AppUtils.selectedHospital == HospitalType.Fengyuan_HealthCare) {
			hospitalName.setText("Example Health Station N");
		} else if (AppUtils.selectedHospital == HospitalType.YiJia_clinicHospital) {
			hospitalName.setText("Example Clinic O");
		} else if (AppUtils.selectedHospital == HospitalType.Weigong_branchHospital) {
			hospitalName.setText("Example Hospital P");
		} else if (AppUtils.selectedHospital == HospitalType.Chongren_branchHospital) {
			hospitalName.setText("Example Hospital Q");
		} else if (AppUtils.selectedHospital == HospitalType.Hongren_branchHospital) {
			hospitalName.setText("Example Clinic R");
		}
		hospitalName.setTextSize(25);
		hospitalName.setPadding(0, 0, 0, 20);
		hospitalName.setTextColor(Color.BLACK);
		hospitalName.setGravity(Gravity.CENTER);
		emptyLL.addView(hospitalName);

		// Tablet layout uses fixed pixel sizes scaled by densityScale. For example, at scale 2 the
		// login block gets a top margin of 250 * 2 = 500 px, and the negative margins (-170, -380)
		// push the side groups partly past their parent's edges.
		if (AppState.isTablet) {
			if (AppUtils.selectedHospital == HospitalType.Children_generalHospital) {
				this.RootFrameLayout.setBackgroundResource(R.drawable.homebg_px_child);
			} else if (AppUtils.selectedHospital == HospitalType.AsiaUniversity_Hospital) {
				this.RootFrameLayout.setBackgroundResource(R.drawable.homebg_px_asia);
			} else if (AppUtils.selectedHospital == HospitalType.Hsingchu_branchHospital) {
				this.RootFrameLayout.setBackgroundResource(R.drawable.homebg_px_chu);
			} else {
				this.RootFrameLayout.setBackgroundResource(R.drawable.homebg_px);
			}
			bottomImageView.setBackgroundResource(R.drawable.smile);
			bottomImageViewParams.height = 205 * densityScale;
			FrameLayout.LayoutParams loginLinearLayoutParams = (FrameLayout.LayoutParams) loginLinearLayout.getLayoutParams();
			loginLinearLayoutParams.setMargins(0, 250 * densityScale, 0, 0);
			loginLinearLayout.setLayoutParams(loginLinearLayoutParams);

			topRelativeLayoutParams.setMargins(0, 0, 100 * densityScale, 0);
			topRelativeLayoutParams.height = 200 * densityScale;
			// A width of -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
			topRelativeLayoutParams.width = -1;
			centerRelativeLayoutParams.setMargins(0, 170 * densityScale, 0, 0);
			centerRelativeLayoutParams.height = 200 * densityScale;
			centerRelativeLayoutParams.width = -1;
			rightBottomRelativeLayoutParams.setMargins(0, 340 * densityScale, -170 * densityScale, 0);
			rightBottomRelativeLayoutParams.height = 200 * densityScale;
			rightBottomRelativeLayoutParams.width = -1;

			normalbtnLayoutParams.width = 250 * densityScale;
			normalbtnLayoutParams.height = 200 * densityScale;
			normalbtnLayoutParams.setMargins(0, 0, 320 * densityScale, 0);
			createbtnLayoutParams.width = 250 * densityScale;
			createbtnLayoutParams.height = 200 * densityScale;
			memberbtnLayoutParams.width = 250 * densityScale;
			memberbtnLayoutParams.height = 200 * densityScale;
			memberbtnLayoutParams.setMargins(250 * densityScale, 0, 0, 0);

			normalLayoutParams.width = 100 * densityScale;
			normalLayoutParams.height = 100 * densityScale;
			// These paddings are raw pixels and are not scaled by densityScale, unlike the sizes
			// around them.
			normalImageView.setPadding(0, 5, 5, 0);
			registerLayoutParams.width = 100 * densityScale;
			registerLayoutParams.height = 100 * densityScale;
			registerImageView.setPadding(0, 5, 5, 0);
			memberLayoutParams.width = 100 * densityScale;
			memberLayoutParams.height = 100 * densityScale;
			memberImageView.setPadding(0, 5, 5, 0);
			leftBottomRelativeLayoutParams.setMargins(-380 * densityScale, 360 * densityScale, 0, 0);
			leftBottomRelativeLayoutParams.height = 200 * densityScale;

			backbtnLayoutParams.width = 250 * densityScale;
			backbtnLayoutParams.height = 250 * densityScale;
			backbtnLayoutParams.setMargins(0, 0, 0, 0);

			centerImageViewParams.width = 100 * densityScale;
			centerImageViewParams.height = 100 * densityScale;
			centerImageView.setPadding(0, 5, 5, 0);

			topLinearLayoutTimerDateLayout.setGravity(Gravity.RIGHT);
			params3.width = 260 * densityScale;
			params3.setMargins(0, 40 * densityScale, 130 * densityScale, 0);
			TimeDisplaytitle.setTextSize(55);
			DateDisplaytitle.setTextSize(28);
			params4.width = 400 * densityScale;
			DateDisplaytitle.setPadding(0, 10 * densityScale, 20 * densityScale, 0);
		} else {
			if (AppUtils.selectedHospital == HospitalType.Children_generalHospital) {
				this.RootFrameLayout.setBackgroundResource(R.drawable.homebg_ldpi_px_child);
			} else if (AppUtils.selectedHospital == HospitalType.AsiaUniversity_Hospital) {
				this.RootFrameLayout.setBackgroundResource(R.drawable.homebg_ldpi_px_asia);
			} else if (AppUtils.selectedHospital == HospitalType.Hsingchu_branchHospital) {
				this.RootFrameLayout.setBackgroundResource(R.drawable.homebg_ldpi_px_chu);
			} else {
				this.RootFrameLayout.setBackgroundResource(R.drawable.homebg_ldpi_px);
			}
			bottomImageView.setBackgroundResource(R.drawable.smile_ldpi);
			bottomImageViewParams.height = 100 * densityScale;
			back.setTextSize(20);
			backbtnLayoutParams.setMargins(0, 0, 185 * densityScale, 0);
			normal.setTextSize(20);
			normalbtnLayoutParams.setMargins(0, 0, 195 * densityScale, 0);
			create.setTextSize(20);
			member.setTextSize(20);
			memberbtnLayoutParams.setMargins(200 * densityScale, 0, 0, 0);

			centerImageViewParams.height = 50 * densityScale;
			centerImageViewParams.width = 50 * densityScale;
			centerImageView.setPadding(0, densityScale, densityScale, 0);

			normalLayoutParams.height = 50 * densityScale;
			normalLayoutParams.width = 50 * densityScale;
			normalImageView.setPadding(0, densityScale, densityScale, 0);

			registerLayoutParams.height = 50 * densityScale;
			registerLayoutParams.width = 50 * densityScale;
			registerImageView.setPadding(0, densityScale, densityScale, 0);

			memberLayoutParams.width = 50 * densityScale;
			memberLayoutParams.height = 50 * densityScale;
			memberImageView.setPadding(0, densityScale, densityScale, 0);

			time_date_params.width = AppState.widthPixels;
			params3.width = 120 * densityScale;
			topLinearLayoutTimerDateLayout.setGravity(Gravity.RIGHT);
			// At scale 1 the time label is pushed in from the right (40 px) and bottom (60 px). At
			// larger scales it is pushed in from the left and bottom instead; for example, scale 2
			// gives 120 px left and 80 px bottom.
			if (densityScale == 1) {
				params3.setMargins(0, 0, 40 * densityScale, 60 * densityScale);
			} else {
				params3.setMargins(60 * densityScale, 0, 0, 40 * densityScale);
			}
			TimeDisplaytitle.setTextSize(30);
			DateDisplaytitle.setTextSize(18);
			params4.width = 190 * densityScale;
			params4.setMargins(0, 0, 10 * densityScale, 0);
		}
		leftBottomRelativeLayout.setLayoutParams(leftBottomRelativeLayoutParams);
		topRelativeLayout.setLayoutParams(topRelativeLayoutParams);
		centerRelativeLayout.setLayoutParams(centerRelativeLayoutParams);
		rightBottomRelativeLayout.setLayoutParams(rightBottomRelativeLayoutParams);

		bottomImageView.setLayoutParams(bottomImageViewParams);
		back.setLayoutParams(backbtnLayoutParams);
		normal.setLayoutParams(normalbtnLayoutParams);
		create.setLayoutParams(createbtnLayoutParams);
		member.setLayoutParams(memberbtnLayoutParams);
		// Feature visibility depends on the hospital: health pay is shown only for four types, the
		// location row only for one, chronic drug for three, and the second indoor search image
		// for two. The first indoor search image is never hidden here.
		if (AppUtils.selectedHospital != HospitalType.China_generalHospital
				&& AppUtils.selectedHospital != HospitalType.Hsingchu_branchHospital
				&& AppUtils.selectedHospital != HospitalType.Beigang_branchHospital
				&& AppUtils.selectedHospital != HospitalType.Annan_branchHospital) {
			healthpayButton.setVisibility(View.GONE);
		}

		if (AppUtils.selectedHospital == HospitalType.Hsingchu_branchHospital) {
			Local_location.setVisibility(View.VISIBLE);
		} else {
			Local_location.setVisibility(View.GONE);
		}

		if (AppUtils.selectedHospital != HospitalType.China_generalHospital
				&& AppUtils.selectedHospital != HospitalType.Children_generalHospital
				&& AppUtils.selectedHospital != HospitalType.Beigang_branchHospital) {
			ChronicDrugDrawBtn.setVisibility(View.GONE);
		}

		if (AppUtils.selectedHospital == HospitalType.China_generalHospital || AppUtils.selectedHospital == HospitalType.Children_generalHospital) {
			indoor_search.setVisibility(View.VISIBLE);
		} else {
			indoor_search.setVisibility(View.GONE);
		}

		topLinearLayoutTimerDateLayout.setLayoutParams(time_date_params);
		TimeDisplaytitle.setLayoutParams(params3);
		DateDisplaytitle.setLayoutParams(params4);

		// The screen always starts in mode 0, even when an earlier instance left the static value
		// changed.
		currentMode = 0;
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			String message = bundle.getString("message");
			// A message mentioning a password opens the member path directly by running
			// member_listener through performClick, and the message is then shown as a short
			// toast. This code reads message without a null check.
			if (message.contains("密碼")) {
				// Password related message: go straight to the member login
				this.member.performClick();
				Toast.makeText(App.appContext, message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onResponse(String resultdata) {
		// Status strings are matched exactly: "0" to "2" answer a login, "200", "201", "400",
		// "409" and "417" a new member, "202", "403" and "502" a forgotten password, and word
		// replies lead to the next screen. Any other string is ignored.
		if (resultdata != null) {
			if (resultdata.contentEquals("0")) {
				AlertHelper.getInstance(this).showAlert(R.string.ErrorMessage, getString(R.string.AuthErrorMessage), getString(R.string.ConfirmOK));
			} else if (resultdata.contentEquals("1")) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					isloginnow = false;
				}
				// Saves the credentials with memberid, the password as typed, and the remember
				// switch value, and always marks the login as successful.
				saveLoginCredentials(memberid, PasswordField.getText().toString(), switchStatus, true);
			} else if (resultdata.contentEquals("2")) {
				getString(R.string.ConfirmOK);
				getString(R.string.ModifyCancel);
				View layout = LayoutInflater.from(activity).inflate(R.layout.member_modify_dialog_layout, null);
				// On a "2" reply a modal password-change dialog is built; it cannot be dismissed
				// by back or an outside tap, so only its two buttons close it.
				modifyMemberpasswordDialog = new Dialog(activity);
				modifyMemberpasswordDialog.setTitle("修改密碼");
				modifyMemberpasswordDialog.setContentView(layout);
				modifyMemberpasswordDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);

				modifyMemberpasswordDialog.setCancelable(false);
				modifyMemberpasswordDialog.setCanceledOnTouchOutside(false);

				TextView modifyAccountTextview = (TextView) layout.findViewById(R.id.ModifyAccountTextview);
				TextView modifyPasswordTextview = (TextView) layout.findViewById(R.id.ModifyPasswordTextview);
				TextView modifyPasswordRepeatTextview = (TextView) layout.findViewById(R.id.ModifyPasswordRepeatTextview);
				final EditText ModifyAccountField = (EditText) layout.findViewById(R.id.ModifyAccountField);
				// Stored in fields rather than locals so the apply listener and later callbacks
				// can read the new password and its repeat.
				ModifyPasswordField = (EditText) layout.findViewById(R.id.ModifyPasswordField);
				ModifyPasswordRepeatField = (EditText) layout.findViewById(R.id.ModifyPasswordRepeatField);
				// The account is copied from the login form and locked, so the change always
				// applies to the account just used.
				ModifyAccountField.setText(AccountField.getText());
				ModifyAccountField.setEnabled(false);
				ModifyPasswordField.requestFocus();
				final Button ModifyMemberPassword = (Button) layout.findViewById(R.id.applyModifyBtn);
				final Button cancelModifyPassword = (Button) layout.findViewById(R.id.cancelModifyBtn);
				float textSize;
				// One text size applies to every widget in the dialog: 26 on tablets and 16 on
				// phones.
				if (AppState.isTablet) {
					textSize = 26;
				} else {
					textSize = 16;
				}
				ModifyMemberPassword.setTextSize(textSize);
				cancelModifyPassword.setTextSize(textSize);
				ModifyAccountField.setTextSize(textSize);
				ModifyPasswordField.setTextSize(textSize);
				ModifyPasswordRepeatField.setTextSize(textSize);
				modifyAccountTextview.setTextSize(textSize);
				modifyPasswordTextview.setTextSize(textSize);
				modifyPasswordRepeatTextview.setTextSize(textSize);

				ModifyMemberPassword.setOnClickListener(new InputActionListener(this, ModifyAccountField, 0));
				cancelModifyPassword.setOnClickListener(new LoginClickListener(this, 2));

				modifyMemberpasswordDialog.show();
			} else if (resultdata.contentEquals("200")
					|| resultdata.contentEquals("201")
					|| resultdata.contentEquals("417")) {
				// Only these three codes close the registration dialog. For "400" and "409" the
				// alert appears while the dialog stays open, so the user can correct the input.
				createMemberDialog.dismiss();
				AlertHelper.getInstance(this).showAlert(R.string.WarningMessageTitle, getString(R.string.CreateNewMemberSuccessMessage), getString(R.string.ConfirmOK));
			} else if (resultdata.contentEquals("400")) {
				AlertHelper.getInstance(this).showAlert(R.string.WarningMessageTitle, getString(R.string.CreateNewMemberFailAccountMessage), getString(R.string.ConfirmOK));
			} else if (resultdata.contentEquals("409")) {
				AlertHelper.getInstance(this).showAlert(R.string.WarningMessageTitle, getString(R.string.CreateNewMemberRepeatAcountMessage), getString(R.string.ConfirmOK));
			} else if (resultdata.contentEquals("202")) {
				// Codes "202" and "502" close the forgotten-password dialog, while "403" leaves it
				// open.
				forgotPasswordDialog.dismiss();
				AlertHelper.getInstance(this).showAlert(R.string.WarningMessageTitle, getString(R.string.PushForgottenPasswordSuccessMessage), getString(R.string.ConfirmOK));
			} else if (resultdata.contentEquals("502")) {
				forgotPasswordDialog.dismiss();
				AlertHelper.getInstance(this).showAlert(R.string.WarningMessageTitle, getString(R.string.PushForgottenPasswordFailMessage), getString(R.string.ConfirmOK));
			} else if (resultdata.contentEquals("403")) {
				AlertHelper.getInstance(this).showAlert(R.string.WarningMessageTitle, getString(R.string.PushForgottenPasswordDataFailMessage), getString(R.string.ConfirmOK));
			} else if (resultdata.contentEquals("Add")) {
				Intent intent = null;
				// Before NewMultiOptionActivity opens, LoginSuccess is set to true and
				// ErrorLogger.count to 2. If prefs is null only the preference write is skipped;
				// the activity still opens.
				ErrorLogger.count = 2;
				SharedPreferences sp = AppState.prefs;
				if (sp != null) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("LoginSuccess", true);
					editor.commit();
				}
				intent = new Intent(activity, NewMultiOptionActivity.class);
				activity.startActivity(intent);
			} else if (resultdata.contentEquals("Login")) {
				Intent intent = null;
				ErrorLogger.count = 2;
				SharedPreferences sp = AppState.prefs;
				if (sp != null) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("LoginSuccess", true);
					editor.commit();
				}
				intent = new Intent(activity, NewMultiOptionActivity.class);
				activity.startActivity(intent);
			} else if (resultdata.contentEquals("Fail")) {
				Intent intent = null;
				ErrorLogger.count = 2;
				SharedPreferences sp = AppState.prefs;
				if (sp != null) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("LoginSuccess", true);
					editor.commit();
				}
				intent = new Intent(activity, NewMultiOptionActivity.class);
				activity.startActivity(intent);
			} else if (resultdata.contentEquals("Err")) {
				Intent intent = null;
				ErrorLogger.count = 2;
				SharedPreferences sp = AppState.prefs;
				if (sp != null) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("LoginSuccess", true);
					editor.commit();
				}
				intent = new Intent(activity, NewMultiOptionActivity.class);
				activity.startActivity(intent);
			}
		} else {
			// No answer: repeat the request of the current step, unless it already was a repeat
			if (loginstep != 7 && loginstep != 8 && loginstep != 9 && loginstep != 10) {
				WebRequestTask mTask = new WebRequestTask(this);
				mTask.setListener(this);
				if (loginstep != 0) {
					int stepIndex = loginstep - 1;
					// Example: loginstep 1 gives stepIndex 0, so the login is sent again to URL 7
					// with the stored memberid, the typed password and AppState.notice, and
					// loginstep becomes 7.
					if (stepIndex == 0) {
						mTask.setParams(buildLoginParams(memberid, PasswordField.getText().toString(), AppState.notice));
						mTask.selectUrl(7);
						loginstep = 7;
					} else if (stepIndex == 1) {
						mTask.setParams(buildChangePasswordParams(savedmemberid, newpassword));
						mTask.selectUrl(8);
					} else if (stepIndex == 2) {
						AppState.getInstance();
						// The token comes from the saved "registration_id" preference and is an
						// empty string when none is stored.
						String memberToken1 = AppState.prefs.getString("registration_id", "");
						mTask.setParams(buildAppointmentParams(appointmentno, appointmentbirthdate, appointmentemail, appointmentaddress, memberToken1));
						mTask.selectUrl(9);
						loginstep = 9;
					} else if (stepIndex == 4) {
						// For stepIndex 4 the forgotten-password dialog is closed before the
						// request is sent again to URL 10 with the pending values.
						forgotPasswordDialog.dismiss();
						AppState.getInstance();
						String memberToken1 = AppState.prefs.getString("registration_id", "");
						mTask.setParams(buildAppointmentParams(pendingappno, pendingbirthdate, pendingemail, null, memberToken1));
						mTask.selectUrl(10);
						loginstep = 10;
					}
				}
				mTask.execute();
			} else {
				// Resetting to 0 lets the next null reply start a fresh attempt with one resend.
				loginstep = 0;
				AlertHelper.getInstance(this).showAlert(R.string.ErrorMessage, "代號NULL，連線出現異常", getString(R.string.ConfirmOK));
			}
		}
	}

	@Override
	public final void finish() {
		super.finish();
		// Removes the pending runnable so it does not run after the activity has finished.
		handler.removeCallbacks(runnable);
	}

	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		// The menu only acts while a network is available. Each of the four known items is passed
		// to MapHelper.navigateAuthorite under its own id, and unknown ids go to the superclass.
		if (!AppState.isNetworkUnavailable(this)) {
			int i = item.getItemId();
			switch (i) {
			case R.id.action_doctor:
				MapHelper.navigateAuthorite(activity, R.id.action_doctor);
				return true;
			case R.id.action_category:
				MapHelper.navigateAuthorite(activity, R.id.action_category);
				return true;
			case R.id.action_often:
				MapHelper.navigateAuthorite(activity, R.id.action_often);
				return true;
			case R.id.action_searchcancel:
				MapHelper.navigateAuthorite(activity, R.id.action_searchcancel);
				return true;
			default:
				return super.onContextItemSelected(item);
			}
		} else {
			// While offline, an alert is shown and false is returned, so the selection is not
			// treated as handled.
			AlertHelper.getInstance(this).showAlert(R.string.ErrorMessage,
					getString(R.string.UseNetworkMessage),
					getString(R.string.ConfirmOK));
		}

		return false;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("預約掛號選單");
		// The menu appears only on a long press of the register button, the one view passed to
		// registerForContextMenu in onCreate.
		getMenuInflater().inflate(R.menu.animation_home, menu);
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable);
		// Removing the callbacks before clearing the field makes sure the runnable already posted
		// is taken off the handler.
		runnable = null;
	}

	@Override
	protected final void onPause() {
		super.onPause();
		handler.removeCallbacks(runnable);
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// Removing first means repeated onResume calls never leave two copies of the runnable
		// queued; the first run comes 500 ms later.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 500);
	}
}
