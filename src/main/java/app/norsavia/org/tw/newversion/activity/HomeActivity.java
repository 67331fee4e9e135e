/*
 * Home screen: the user picks a hospital branch from a spinner, the screen obtains and caches a
 * Firebase Messaging push token, and it runs the member login, password-change, new-member and
 * forgotten-password requests through WebRequestTask, whose text result comes back to onResponse
 * or onPasswordChanged. onCreate wires the views, points AppState.prefs and AppState.settings at
 * one preferences file, fills the spinner, gets the token and then routes any notification intent
 * through onNewIntent. pendingAction is the shared state that tells the null-result path which
 * request failed, so it can retry once on another URL and report an error on a second null.
 * EventBus delivers the server hospital list and one other event to onSuccessEvent between
 * onCreate's register and onDestroy's unregister.
 */
package app.norsavia.org.tw.newversion.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.norsavia.org.tw.HospitalType;
import app.norsavia.org.tw.LoginAuthoriteActivity;
import app.norsavia.org.tw.NewMultiOptionActivity;
import app.norsavia.org.tw.R;
import app.norsavia.org.tw.WebviewActivity;
import app.norsavia.org.tw.framework.GlobaleActivity;
import app.norsavia.org.tw.newversion.model.HospListModel;

import app.phone.AlertHelper;

import core.ErrorLogger;

import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import helper.MapHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;

import app.membership.BaseActivity2;
import app.membership.CreateMemberDialog;

import org.apache.commons.logging.LogFactory;

import presenter.Presenter;

import app.service.ApiCallback;
import app.service.AppState;
import app.service.VersionCallback;

import e5.AppUtils;

import app.webtask.ResultListener;
import app.webtask.WebRequestTask;

/**
 * Listens for web-task results (onResponse, onPasswordChanged) and boolean results. Static helpers
 * here take the activity as "out" and work on its fields, so they only make sense after onCreate
 * has set those fields.
 */
public class HomeActivity extends GlobaleActivity implements ResultListener, ApiCallback, BaseActivity2 {

    /* ==================================================== */
    /* =================== Static =================== */
    /* ==================================================== */

    public final static int EMPTY_CODE = 0;

    static {
        LogFactory.getLog(HomeActivity.class);
    }

    /* ==================================================== */
    /* =================== Private =================== */
    /* ==================================================== */

    String tag = "HomeActivity";

    /**
     * Set to this in onCreate. The static helpers reach Toasts, dialogs and tasks through
     * out.context, so it is null until onCreate runs.
     */
    HomeActivity context;

    ImageView homeIcon;
    TextView titleView;

    Spinner hospSpinner;

    Button enterButton;
    Button changeMemberButton;

    /**
     * Push registration token. An empty string means a new one must be requested from Firebase; it
     * is filled either from the saved "registration_id" preference or by onTokenReceived.
     */
    String token;

    /**
     * Receives the result of AppState.checkVersion, which onCreate only starts when the network is
     * available.
     */
    VersionCallback resultCallback = new VersionCheckCallback(this);

    /**
     * Null until createNewMember runs. onResponse codes 200/201/417 and the null-result retry for
     * pendingAction 3 read it, so those paths assume the new-member dialog was created first.
     */
    private CreateMemberDialog createMemberDialog;

    //登入dialog
    Dialog loginDialog;
    /**
     * Set when showMemberLoginDialog builds the login dialog. onResponse "2" copies its text into
     * the read-only account box of the change-password dialog.
     */
    EditText accountField;
    EditText passwordField;

    //忘記密碼dialog
    Dialog forgotPasswordDialog;
    EditText emailField;
    EditText phoneField;
    EditText nameField;

    //密碼修改dialog
    Dialog modifyPasswordDialog;
    EditText modifyPasswordField;
    EditText modifyPasswordRepeatField;

    /**
     * These values feed buildAppointmentParams when the null-result path retries with
     * pendingAction 5 (URL 10).
     */
    String appointmentNo;
    String appointmentDate;
    /**
     * Sent as "asrtype" in appointment params; buildLoginParams writes its own "D2" literal and
     * does not read this field.
     */
    String tokenType = "D2";
    String appointmentEmail;
    /**
     * Sent as "WSuserid", and wsPassword as "WSPassword", in every login and change-password
     * request built here.
     */
    String wsUserId = "YOUR_WS_USER_ID";
    String wsPassword = "YOUR_WS_PASSWORD";
    /**
     * Sent as "hospno" in login and change-password requests; it is not updated from the spinner
     * anywhere here.
     */
    String hospNo = "01";
    /**
     * Both stay null unless set elsewhere. They are used for the login retry and are passed to
     * saveCredentials after a "1" response.
     */
    String loginAccount = null;
    String loginPassword = null;
    String newPassword;
    String memberId;
    String inputText;

    /**
     * Mirrors the "SwitchStatus" preference. It is read in onResume and in the login dialog, and
     * passed to saveCredentials so the remember choice is stored with the credentials.
     */
    boolean rememberStatus;
    private Presenter presenter;

    /**
     * Request in flight: 1 is the first login attempt, and 7 to 10 are second attempts on URLs 7
     * to 10. On a null result, values 1, 2, 3 and 5 pick the retry (pendingAction minus 1 selects
     * the case), while 7 to 10 mean the retry already failed.
     */
    public int pendingAction;

    /* ======== Hosp-Share Preference ======== */

    private String prefsName = "SystemChoiceActivity";

    /**
     * Attached both to the resource-array adapter and to the adapter rebuilt from the server list.
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new HospitalSelectListener(this);

    /**
     * Starts from R.array.hospital_array. onSuccessEvent type 40 replaces it with the enabled
     * server hospitals.
     */
    private ArrayList hospNames = new ArrayList<String>();
    /**
     * After a type 40 event it runs parallel to hospNames: index i in both is the same enabled
     * hospital. selectHospital(true) relies on this to turn a hospital number into a spinner
     * position.
     */
    ArrayList modelHospArr = new ArrayList<HospListModel.HospModel>();

    /**
     * Holds the last four characters of a remembered account, which the login field shows as
     * asterisks; it is empty when nothing is remembered.
     */
    String maskAccount = null;

    boolean isBackToHome = false;
    // true while the birthday picker of the forgotten-password dialog is open
    boolean flag = false;

    /**
     * Keeps showMemberLoginDialog from building a second login dialog while one is up. It is set
     * when the dialog is shown and cleared on a "1" login response.
     */
    Boolean isDialogShow = false;
    Boolean isHandling = false;

    /**
     * Registered in onCreate only on API 26 and later.
     */
    private final BroadcastReceiver messageReceiver = new StatusReceiver(this);
    private CompoundButton.OnCheckedChangeListener rememberListener = new RememberAccountListener(this);
    /**
     * Density multiplier, at least 1, used for the tablet login dialog width; for example a
     * density of 2 gives 480 * 2 = 960 px.
     */
    private int trueWidth = Math.max(1, AppState.density);

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The views must be found before selectHospital and setHospIcon run below, because both
        // write to them.
        homeIcon = (ImageView)findViewById(R.id.imgHomeIcon);
        titleView = (TextView)findViewById(R.id.tvTitle);
        hospSpinner = (Spinner)findViewById(R.id.spinnerHospChoice);
        enterButton = (Button)findViewById(R.id.btnEnter);
        changeMemberButton = (Button)findViewById(R.id.btnChangeMember);
        // Assigned before EventBus registration and the static helpers, which all go through this
        // field.
        context = this;

        /* 註冊事件 */
        EventBus.getDefault().register(context);
        /* 將視窗顯示資訊輸入AppState */
        AppState.updateScreenInfo(context);
        // Recomputed here because the field initializer ran before updateScreenInfo had filled
        // AppState.
        trueWidth = Math.max(1, AppState.density);
        Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The version check is only started when a network is available; when offline it is
        // skipped silently.
        if (!AppState.isNetworkUnavailable(context)) {
            AppState appState = AppState.getInstance();
            appState.checkVersion(resultCallback);
        }

        // prefs and settings open the same file, so keys such as "hospaliasno", "Account" and
        // "registration_id" all share one store.
        AppState.prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        AppState.prefs.getAll().clear();
        AppState.prefs.edit().commit();

        AppState.settings = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        AppState.settings.getAll().clear();
        AppState.settings.edit().commit();

        /* ======== 設置HOSP-SPINNER ======== */

        final String[] hospArray = getResources().getStringArray(R.array.hospital_array);
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list backed by the
        // array.
        hospNames = new ArrayList<String>(Arrays.asList(hospArray));

        ArrayAdapter<String> sysDataAdapter = new ArrayAdapter<String>(
                context, R.layout.hospitalspinner, hospNames);
        // The same row layout serves the closed spinner and its drop-down.
        sysDataAdapter.setDropDownViewResource(R.layout.hospitalspinner);
        hospSpinner.setAdapter(sysDataAdapter);
        hospSpinner.setOnItemSelectedListener(spinnerListener);

        // Must run after the adapter is set, since setSelection positions refer to the adapter's
        // items. With false it uses the fixed number-to-position table for the resource array.
        selectHospital(false);

        // Register custom Broadcast receiver to show messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // RECEIVER_NOT_EXPORTED restricts it to broadcasts from this app. Below API 26 no
            // receiver is registered at all.
            ContextCompat.registerReceiver(this, messageReceiver, new IntentFilter("app.norsavia.org.tw.DISPLAY_MESSAGE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        /* ======== 向FCM伺服器取得Token ======== */
        if (!AppState.isNetworkUnavailable(context)) {

            /* ======== 設置Google推播相關API ======== */
            // Checking if device has proper google play services apk.
            int playServicesVersion = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            // A non-zero result means Play services cannot be used: a resolvable error shows the
            // library's dialog, and any other error finishes the activity.
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this, 12451000);
            if (resultCode != 0) {
                if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                    GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, 0).show();
                } else {
                    finish();
                }
            }

            /* 取得SharedPreferences */
            SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            /* 取得Token */
            token = prefs.getString("registration_id", "");

            // An empty cached token stays empty. Otherwise the token is dropped when the version
            // code saved with it differs from the current one; the MIN_VALUE default also forces a
            // drop when no version was saved. Example: saved 41, running 42, so token becomes ""
            // and a fresh token is requested.
            if ((token != null) && (token.isEmpty() == true)) {
                token = "";
            } else {
                /* 取得目前版本碼 */
                int currentVersion = getAppVersionCode(context);
                if (prefs.getInt("appVersion", Integer.MIN_VALUE) != currentVersion) {
                    token = "";
                }
            }// end if

            /* ====================================================== */
            /* 根據上述狀況決定是否要向FCM註冊 */
            /* ====================================================== */
            if (token.isEmpty()) {
                /* 向FCM註冊 */
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(
                                task -> onTokenReceived(this, task)
                        );
            } else {
                /* 取得註冊ID */
                AppState.notice = token;
            }// end if
        } else {
            // Offline: only a toast is shown, so no token is requested and AppState.notice is not
            // set here.
            Toast.makeText(this, R.string.NoInternetMessage, Toast.LENGTH_LONG).show();
        }// end if

        //From Notification
        onNewIntent(getIntent());

        // API 33 and later need the runtime notification permission; request code 1 identifies
        // this request in the permission callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                    1
            );
        }

        // The integer picks the action inside HomeButtonListener. The same class is reused with 0,
        // 1 and 4 for the visitor, cancel-modify and login buttons.
        enterButton.setOnClickListener(new HomeButtonListener(this, 2));
        changeMemberButton.setOnClickListener(new HomeButtonListener(this, 3));

        // Created last; onResume calls presenter.refresh, and onResume always runs after onCreate.
        presenter = new Presenter(this);
    }

    @Override
    public final void onBooleanResult(Boolean isLock) {
        isLock.toString();
    }

    /**
     * Creates a new dialog on each call and replaces the earlier reference, so onResponse always
     * dismisses the newest one.
     */
    public final void createNewMember() {
        Toast.makeText(context, "建立新會員", Toast.LENGTH_SHORT).show();

        createMemberDialog = new CreateMemberDialog(context);
        createMemberDialog.show();
    }

    /**
     * Re-shows a dialog built earlier by showMemberLoginDialog, and does nothing if none was built
     * yet.
     */
    public final void showExistingLoginDialog(){

        if(loginDialog != null) {
            loginDialog.show();
            isDialogShow = true;
        }
    }

    /* submit 登入啟動 */

    static void startLogin(final HomeActivity out, String account, String password)
    {
        // Needs a network and a non-empty AppState.notice (the push token), and otherwise shows an
        // alert. pendingAction is set to 1 before execute, so a null result in onResponse retries
        // once on URL 7 with the same account and password fields.
        if (!AppState.isNetworkUnavailable(out.context)) {
            if (!AppState.notice.isEmpty()) {
                WebRequestTask task = new WebRequestTask(out.context);
                task.setListener(out);
                HashMap params = HomeActivity.buildLoginParams(account, password, out.hospNo, out.wsUserId, out.wsPassword, AppState.notice);
                task.setParams(params);
                task.selectUrl(1);
                out.pendingAction = 1;
                task.execute();
            } else {
                AlertHelper.getInstance(out).showAlert(R.string.ErrorMessage, out.getString(R.string.NoTokenIDMessage), out.getString(R.string.ConfirmOK));
            }
        } else {
            AlertHelper.getInstance(out).showAlert(R.string.ErrorMessage, out.getString(R.string.UseNetworkMessage), out.getString(R.string.ConfirmOK));
        }

    }

    /* submit 進入一般登入 */

    static void showMemberLoginDialog(final HomeActivity out)
    {
        // Only the hospital types listed below get the login dialog; any other type gets a toast
        // instead.
        AppUtils.setSelectedHospital(AppState.defaultHospital);

        HospitalType hospital = AppState.defaultHospital;
        if (hospital == HospitalType.China_generalHospital || hospital == HospitalType.Beigang_branchHospital
                || hospital == HospitalType.Annan_branchHospital || hospital == HospitalType.Hsingchu_branchHospital
                || hospital == HospitalType.Fengyuan_branchHospital || hospital == HospitalType.Eastern_branchHospital
                || hospital == HospitalType.Caotun_branchHospital || hospital == HospitalType.Taipei_branchHospital
                || hospital == HospitalType.Fengyuan_clinicHospital || hospital == HospitalType.Huicheng_branchHospital
                || hospital == HospitalType.Children_generalHospital || hospital == HospitalType.Dili_clinicHospital
                || hospital == HospitalType.AsiaUniversity_Hospital || hospital == HospitalType.Fengyuan_HealthCare
                || hospital == HospitalType.YiJia_clinicHospital || hospital == HospitalType.HuiJia_clinicHospital
                || hospital == HospitalType.Weigong_branchHospital || hospital == HospitalType.Chongren_branchHospital
                || hospital == HospitalType.Hongren_branchHospital || hospital == HospitalType.Tmgrgh_branchHospital) {
            // The current deviceType is stored as "hospaliasno" before the Fengyuan_HealthCare
            // case switches deviceType to "2", so the saved value is the one from before the
            // change.
            String hospaliasno = AppState.deviceType;

            if (AppState.settings != null) {
                SharedPreferences.Editor editor = AppState.settings.edit();
                editor.putString("hospaliasno", hospaliasno);
                editor.commit();
                if (AppState.defaultHospital == HospitalType.Fengyuan_HealthCare) {
                    AppState.deviceType = "2";
                }
            }

            // Builds and shows a new dialog only when none is marked as showing.
            if (!out.isDialogShow) {
                LayoutInflater li = LayoutInflater.from(out.context);
                String savedAccount = null;
                li.inflate(R.layout.member_login_dialog, null);
                out.loginDialog = new Dialog(out.context);
                out.loginDialog.setContentView(R.layout.member_login_dialog);
                out.loginDialog.setTitle(R.string.AlertDialogLoginTitle);

                out.loginDialog.setCancelable(false);
                out.loginDialog.setCanceledOnTouchOutside(true);
                out.loginDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                out.accountField = (EditText) out.loginDialog.findViewById(R.id.AccountField);
                out.passwordField = (EditText) out.loginDialog.findViewById(R.id.PasswordField);
                Button newMemberBtn = (Button) out.loginDialog.findViewById(R.id.NewMemberApplyRegBtn);
                Button forgetPasswordBtn = (Button) out.loginDialog.findViewById(R.id.ForgetPasswordBtn);
                Button loginBtn = (Button) out.loginDialog.findViewById(R.id.btnLogin);
                Button visitorBtn = (Button) out.loginDialog.findViewById(R.id.btnVisitor);
                CheckBox rememberCheckBox = (CheckBox) out.loginDialog.findViewById(R.id.rememberCheckBox);

                // These are the live LayoutParams objects that the tablet branch changes through
                // getLayoutParams(), so setting them back further down applies those sizes.
                LinearLayout.LayoutParams loginParams = (LinearLayout.LayoutParams) newMemberBtn.getLayoutParams();
                // ForgotPasswordListener gets 1 for the new-member button and 0 for the
                // forgot-password button.
                newMemberBtn.setOnClickListener(new ForgotPasswordListener(out, 1));
                forgetPasswordBtn.setOnClickListener(new ForgotPasswordListener(out, 0));
                LinearLayout.LayoutParams resetParams = (LinearLayout.LayoutParams) forgetPasswordBtn.getLayoutParams();
                rememberCheckBox.setOnCheckedChangeListener(out.rememberListener);

                WindowManager.LayoutParams lp = out.loginDialog.getWindow().getAttributes();
                DisplayMetrics dm = new DisplayMetrics();
                out.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;

                // Tablet width is 480 * trueWidth px with large text; phones use 80% of the screen
                // width, for example 1080 px gives (int) 864.0 = 864.
                if (AppState.isTablet) {
                    lp.width = 480 * out.trueWidth;
                    out.accountField.setTextSize(26.0F);
                    out.passwordField.setTextSize(26.0F);
                    rememberCheckBox.setTextSize(24.0F);
                    loginBtn.setTextSize(26.0F);
                    // LayoutParams sizes are raw pixels, so these widths and heights do not scale
                    // with density.
                    loginBtn.getLayoutParams().width = 160;
                    newMemberBtn.setTextSize(24.0F);
                    newMemberBtn.getLayoutParams().width = 180;
                    newMemberBtn.getLayoutParams().height = 40;
                    ((LinearLayout.LayoutParams) newMemberBtn.getLayoutParams()).topMargin = 15;
                    forgetPasswordBtn.setTextSize(24.0F);
                    forgetPasswordBtn.getLayoutParams().width = 180;
                    forgetPasswordBtn.getLayoutParams().height = 40;
                    ((LinearLayout.LayoutParams) forgetPasswordBtn.getLayoutParams()).topMargin = 15;
                    visitorBtn.setTextSize(24.0F);
                    visitorBtn.getLayoutParams().width = 180;
                    visitorBtn.getLayoutParams().height = 40;
                    ((LinearLayout.LayoutParams) visitorBtn.getLayoutParams()).topMargin = 15;
                } else {
                    lp.width = (int) (0.8D * (double) width);
                    out.accountField.setTextSize(16.0F);
                    out.passwordField.setTextSize(16.0F);
                    rememberCheckBox.setTextSize(16.0F);
                }

                rememberCheckBox.setButtonDrawable(R.drawable.login_checkbox_event_selector);
                newMemberBtn.setLayoutParams(loginParams);
                forgetPasswordBtn.setLayoutParams(resetParams);
                // Restores remembered credentials. saveCredentials always blanks the plain
                // "Account" and "Password" keys, so the AES-encrypted "SPAccount"/"SPPassword"
                // values are what is normally decrypted here, using the same hex-string keys used
                // for encryption.
                if (AppState.prefs != null) {
                    out.rememberStatus = AppState.prefs.getBoolean("SwitchStatus", false);
                    String savedPassword = "";
                    // Not remembered: both fields are cleared and there is no masked tail.
                    if (!out.rememberStatus) {
                        out.maskAccount = "";
                        savedAccount = "";
                    } else if (out.rememberStatus == true) {

                        savedAccount = AppState.prefs.getString("Account", "");
                        savedPassword = AppState.prefs.getString("Password", "");
                        if (savedAccount != null && !savedAccount.equals("")) {
                            out.accountField.setText(savedAccount);
                        } else {
                            savedAccount = MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D", AppState.prefs.getString("SPAccount", ""));
                            AppState.prefs.getString("SPAccount", "");
                        }
                        if (savedPassword != null && !savedPassword.equals("")) {
                            out.passwordField.setText(savedPassword);
                        } else {
                            savedPassword = MapHelper.decryptAes("4F3048523136723848364265436D75483653546D365670735736714137334F6F37752B532F69535A4479383D", AppState.prefs.getString("SPPassword", ""));
                        }
                        // Keep the last four characters aside and mask them in the field
                        if (savedAccount.length() > 5) {
                            // Example: "A123456789" (10 characters) keeps "6789" in maskAccount
                            // and shows "A12345****". Accounts of five characters or fewer are
                            // shown unmasked.
                            out.maskAccount = savedAccount.substring(savedAccount.length() - 4);
                            savedAccount = savedAccount.substring(0, savedAccount.length() - 4);
                            for (int i = 0; i < 4; ++i)
                                savedAccount += "*";
                        }
                    } else {
                        savedPassword = null;
                    }
                    // Shows the possibly masked account over anything set above; in the
                    // not-remembered case both fields end up empty.
                    out.accountField.setText(savedAccount);
                    out.passwordField.setText(savedPassword);
                    rememberCheckBox.setChecked(out.rememberStatus);
                }

                // Code 4 is the login button and code 0 the visitor button in HomeButtonListener.
                loginBtn.setOnClickListener(new HomeButtonListener(out, 4));
                visitorBtn.setOnClickListener(new HomeButtonListener(out, 0));
                out.loginDialog.show();
                // The cancel listener is added after show(), and isDialogShow is then marked so a
                // repeat call only goes through showExistingLoginDialog.
                out.loginDialog.setOnCancelListener(new HomeDialogCancelListener(out, 0));
                out.isDialogShow = true;
            }
        } else {
            // Hospitals outside the list above get a "not yet available" toast instead of the
            // login dialog.
            Toast.makeText(out.context, "此功能尚未開放，敬請期待", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * On success it stores the token, starts LoadDataTask, and saves "registration_id" with the
     * current version code so the next launch can reuse it through onCreate's check. It then sets
     * AppState.notice, which startLogin requires. On failure nothing is stored, so an empty notice
     * leads startLogin to show its no-token alert.
     */
    public static void onTokenReceived(final HomeActivity out, Task task)
    {

        if (!task.isSuccessful()) {
            task.getException();
        } else {
            out.token = (String) task.getResult();
            /* submit 取得token後開始讀取資料 */
            new LoadDataTask(out).execute(new Void[]{(Void) null, (Void) null, (Void) null});

            HomeActivity appContext = out.context;
            String regId = out.token;
            // The file name is written out here and must match prefsName, or onCreate would never
            // find the cached token.
            SharedPreferences prefs = out.getSharedPreferences("SystemChoiceActivity", Context.MODE_PRIVATE);
            int appVersion = getAppVersionCode(appContext);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registration_id", regId);
            editor.putInt("appVersion", appVersion);
            editor.commit();
            AppState.notice = regId;
        }// end if
    }

    /**
     * Keys are the server's field names. tokentype is always "D2" whatever the tokenType field
     * holds, and the push token goes in "tokenid".
     */
    private static HashMap buildLoginParams(String account, String password, String hospno, String wsuserId, String wsPassword, String token) {
        HashMap params = new HashMap();
        params.put("tokentype", "D2");
        params.put("WSPassword", wsPassword);
        params.put("WSuserid", wsuserId);
        params.put("hospno", hospno);
        params.put("member_passwd", password);
        params.put("member_id", account);
        params.put("tokenid", token);
        return params;
    }

    /**
     * Same web-service credentials and hospno as login, but carries no push token.
     */
    static HashMap buildChangePasswordParams(String memberId, String newPassword, String hospno, String wsuserId, String wsPassword) {
        HashMap params = new HashMap();
        params.put("WSPassword", wsPassword);
        params.put("WSuserid", wsuserId);
        params.put("hospno", hospno);
        params.put("newpasswd", newPassword);

        params.put("member_id", memberId);
        return params;
    }

    /**
     * "ambaddr" is put as null, which HashMap accepts as a value; the push token goes in
     * "atktokenid".
     */
    static HashMap buildAppointmentParams(String no, String date, String tokenType, String appointmentEmail, String token) {
        HashMap paramsx = new HashMap();
        paramsx.put("atktokenid", token);
        paramsx.put("ambaddr", null);
        paramsx.put("ambemail", appointmentEmail);

        paramsx.put("asrtype", tokenType);
        paramsx.put("ambbgndt", date);
        paramsx.put("ambno", no);

        return paramsx;
    }

    /* submit 儲存當前選擇之院所 */

    static void saveHospAlias(final HomeActivity out, String hospAlias)
    {
        // Does the same settings write as the start of showMemberLoginDialog, and does nothing
        // when AppState.settings is null.
        if (AppState.settings != null) {
            SharedPreferences.Editor editor = AppState.settings.edit();
            editor.putString("hospaliasno", hospAlias);
            editor.commit();
            if (AppState.defaultHospital == HospitalType.Fengyuan_HealthCare) {
                AppState.deviceType = "2";
            }
        }
    }

    /* 收起讀取提示: this screen shows no loading indicator of its own, so there is nothing to hide */
    static void hideLoading(final HomeActivity out) {
    }

    /**
     * A failed lookup of the app's own package is turned into an unchecked RuntimeException, so
     * callers need no try/catch.
     */
    private static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name：" + e);
        }
    }

    /**
     * Reads "hospaliasno", defaulting to "1", which must be numeric text because setHospIcon gets
     * it through Integer.parseInt. With true it searches the server list; with false it uses the
     * fixed position table for the resource array.
     */
    private void selectHospital(Boolean usedToken) {
        String hospitalno = AppState.settings.getString("hospaliasno", "1");

        // Hospital Selection
        if (usedToken) {

            // Show homeICon
            for (int i = 0; i < modelHospArr.size(); i++) {
                HospListModel.HospModel model = (HospListModel.HospModel) modelHospArr.get(i);
                // String equality, so "01" would not match "1". When nothing matches, the icon and
                // selection stay as the caller left them (position 0 after a type 40 event).
                if (hospitalno.equals(model.getStrHospNo())) {
                    setHospIcon(Integer.parseInt(hospitalno));
                    hospSpinner.setSelection(i, true);
                    break;
                }
            }

        } else {

            // Show homeICon
            setHospIcon(Integer.parseInt(hospitalno));

            // Check Null
            if (AppState.settings == null) {
                return;
            }

            // Check Setting
            if (hospitalno.equals("1")) {
                // Fixed table for the resource array: for example "6" maps to position 1 and "13"
                // to position 3, while "97" and "98" map to 11 and 10 in that order.
                hospSpinner.setSelection(0, true);
            } else if (hospitalno.equals("6")) {
                hospSpinner.setSelection(1, true);
            } else if (hospitalno.equals("7")) {
                hospSpinner.setSelection(2, true);
            } else if (hospitalno.equals("13")) {
                hospSpinner.setSelection(3, true);
            } else if (hospitalno.equals("2")) {
                hospSpinner.setSelection(4, true);
            } else if (hospitalno.equals("3")) {
                hospSpinner.setSelection(5, true);
            } else if (hospitalno.equals("4")) {
                hospSpinner.setSelection(6, true);
            } else if (hospitalno.equals("5")) {
                hospSpinner.setSelection(7, true);
            } else if (hospitalno.equals("9")) {
                hospSpinner.setSelection(8, true);
            } else if (hospitalno.equals("8")) {
                hospSpinner.setSelection(9, true);
            } else if (hospitalno.equals("97")) {
                hospSpinner.setSelection(11, true);
            } else if (hospitalno.equals("98")) {
                hospSpinner.setSelection(10, true);
            } else if (hospitalno.equals("11")) {
                hospSpinner.setSelection(12, true);
            } else if (hospitalno.equals("12")) {
                hospSpinner.setSelection(13, true);
            } else if (hospitalno.equals("16")) {
                hospSpinner.setSelection(14, true);
            } else if (hospitalno.equals("17")) {
                hospSpinner.setSelection(15, true);
            } else if (hospitalno.equals("18")) {
                hospSpinner.setSelection(16, true);
            } else if (hospitalno.equals("19")) {
                hospSpinner.setSelection(17, true);
            } else if (hospitalno.equals("20")) {
                hospSpinner.setSelection(18, true);
            } else if (hospitalno.equals("23")) {
                hospSpinner.setSelection(19, true);
            } else {
                // Any number not in the table falls back to the first entry.
                hospSpinner.setSelection(0, true);
            }
        }

    }

    /**
     * Blanks the plain-text keys and stores the account and password AES-encrypted by MapHelper
     * with fixed hex-string keys. The login dialog decrypts with the same strings, so they must
     * change together. "SwitchStatus" also drives the greeting in onResume.
     */
    static void saveCredentials(String account, String password, boolean rememberStatus, boolean isLoginSuccess)
    {
        if (AppState.prefs != null)
        {
            SharedPreferences.Editor editor = AppState.prefs.edit();
            editor.putString("Account", "");
            editor.putString("Password", "");
            String encryptAccount = MapHelper.encryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D", account);
            String encryptPassword = MapHelper.encryptAes("4F3048523136723848364265436D75483653546D365670735736714137334F6F37752B532F69535A4479383D", password);
            editor.putString("SPAccount", encryptAccount);
            editor.putString("SPPassword", encryptPassword);
            editor.putBoolean("SwitchStatus", rememberStatus);
            editor.putBoolean("LoginSuccess", isLoginSuccess);
            editor.commit();
        }

    }

    /**
     * EventBus subscriber; the map carries an Integer "type". Type 1002 posts TaskRunnable code 0,
     * and type 40 carries a HospListModel under "data".
     */
    @Subscribe
    public void onSuccessEvent(Map<String, Object> map) {

        if (((Integer) map.get("type") == 1002)) {
            // runOnUiThread is used because a default @Subscribe method runs on whichever thread
            // posted the event.
            context.runOnUiThread(new TaskRunnable(0, this));
        } else if (((Integer)map.get("type")) == 40) {
            HospListModel tempHospListModel = (HospListModel) map.get("data");
            // An empty server list keeps the current spinner and shows a toast.
            if (tempHospListModel.getListHospModel().size() > 0) {
                hospNames = new ArrayList<String>();
                modelHospArr = new ArrayList<HospListModel.HospModel>();

                for (int i = 0; i < tempHospListModel.getListHospModel().size(); i++) {
                    HospListModel.HospModel model = (HospListModel.HospModel) tempHospListModel.getListHospModel().get(i);

                    // Hosp Enable
                    if (model.isEnable()) {
                        hospNames.add(model.getStrHospShowName());
                        modelHospArr.add(model);
                    }
                }

                ArrayAdapter<String> sysDataAdapter = new ArrayAdapter<String>(context, R.layout.hospitalspinner, hospNames);
                sysDataAdapter.setDropDownViewResource(R.layout.hospitalspinner);
                hospSpinner.setAdapter(sysDataAdapter);
                hospSpinner.setOnItemSelectedListener(spinnerListener);
                // Position 0 is selected first, and selectHospital(true) then moves the selection
                // to the saved hospital if one matches.
                hospSpinner.setSelection(0, true);

                selectHospital(true);
            } else {
                Toast.makeText(context, "無可用的院所資料", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * AppState.prefs must already be set by onCreate. Guests get a generic greeting, and the
     * change-member button is made INVISIBLE, so it still takes its layout space.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        presenter.refresh();
        rememberStatus = (AppState.prefs.getBoolean("SwitchStatus", false));
        if(rememberStatus){
            titleView.setText("您好");
            changeMemberButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("Hi！ 訪客您好");
            changeMemberButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * onCreate also calls this directly with the launch intent. The first marker found in
     * "NotificationMessage" wins: ★ opens web function 37, ☆ opens function 36, the Chinese word
     * for password opens LoginAuthoriteActivity with the message, and "^^" opens function 58 with
     * a date and sequence.
     */
    @Override
    public final void onNewIntent(Intent intent)
    {
        Intent intent2 = null;
        Bundle exData = intent.getExtras();

        if (exData != null && exData.containsKey("NotificationMessage")) {
            String actionMessage = exData.getString("NotificationMessage");

            if (actionMessage.contains("★")) {
                MapHelper.selectedFunction = 37;
                MapHelper.selectedType = 1;
                intent2 = new Intent(context, WebviewActivity.class);
            } else if (actionMessage.contains("☆")) {
                MapHelper.selectedFunction = 36;
                MapHelper.selectedType = 1;
                intent2 = new Intent(context, WebviewActivity.class);
            } else if (actionMessage.contains("密碼")) {
                AppUtils.selectedHospital = HospitalType.China_generalHospital;
                intent2 = new Intent(this, LoginAuthoriteActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("message", actionMessage);
                intent2.putExtras(bundle2);
            } else if (actionMessage.contains("^^")) {
                // Example: "xABCDEFG^^42^" gives lastIndex 8 and lastIndexEnd 12, so Ndate =
                // "ABCDEFG" (the 7 characters before ^^) and Nseq = "42". At least seven
                // characters must come before ^^, or substring throws; "abc^^" fails the check and
                // opens nothing.
                int lastIndex = actionMessage.lastIndexOf("^^");
                int lastIndexEnd = actionMessage.lastIndexOf("^");
                if (lastIndexEnd >= 0 && lastIndex >= 0 && lastIndexEnd > lastIndex + 1) {
                    String noticeDate = actionMessage.substring(lastIndex - 7, lastIndex);
                    int seqStart = lastIndex + 2;
                    String noticeSeq = actionMessage.substring(seqStart, lastIndexEnd);
                    MapHelper.selectedFunction = 58;
                    MapHelper.selectedType = 1;
                    intent2 = new Intent(context, WebviewActivity.class);
                    Bundle noticeBundle = new Bundle();
                    noticeBundle.putString("Ndate", noticeDate);
                    noticeBundle.putString("Nseq", noticeSeq);
                    intent2.putExtras(noticeBundle);
                }
            }

            if (intent2 != null) {
                // If the target is already on top it is reused, and any activities above an
                // existing instance are cleared.
                intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
            }
        }
    }

    /**
     * Only numbers 1, 6, 7, 11 and 13 have their own icon; every other number shows the default
     * one.
     */
    final void setHospIcon(int hospitalno) {

        if (hospitalno == 1) {
            homeIcon.setImageResource(R.mipmap.home_icon);
        } else if (hospitalno == 6) {
            homeIcon.setImageResource(R.mipmap.home_icon_cmubh);
        } else if (hospitalno == 7) {
            homeIcon.setImageResource(R.mipmap.home_icon_tmanh);
        } else if (hospitalno == 11) {
            homeIcon.setImageResource(R.mipmap.home_icon_auh);
        } else if (hospitalno == 13) {
            homeIcon.setImageResource(R.mipmap.home_icon_cmuhch);

        } else {
            homeIcon.setImageResource(R.mipmap.home_icon);
        }
    }

    /**
     * The response is a status string. "0" is an auth error, "1" a successful login, "2" an
     * expired password, 200/201/417/400/409 are new-member results, 202/502/403 are
     * forgotten-password results, and "Add"/"Login"/"Fail"/"Err" open the main menu. A null
     * response goes to the retry logic below.
     */
    @Override
    public final void onResponse(String response) {

        LayoutInflater li;
        View view;

        // Check Data Status
        if (response != null) {

            // Response Data Handling
            if (response.contentEquals("0")) {

                //Invalid user
                AlertHelper.getInstance(context).showAlert(R.string.ErrorMessage, context.getString(R.string.AuthErrorMessage), context.getString(R.string.ConfirmOK));

            } else if (response.contentEquals("1")) {

                // Clearing isDialogShow lets showMemberLoginDialog build the dialog again later.
                if (loginDialog != null) {

                    //關閉LoginDialog
                    loginDialog.dismiss();
                    isDialogShow = false;
                }

                //Store login account/psw
                saveCredentials(loginAccount, loginPassword, rememberStatus, true);
            } else if (response.contentEquals("2")) {

                //Password expired  jump to change psw
                String okStr = getString(R.string.ConfirmOK);
                // The modify dialog is not cancellable, so the user can only close it with its
                // buttons.
                String cancelStr = getString(R.string.ModifyCancel);

                li = LayoutInflater.from(context);
                view = li.inflate(R.layout.member_modify_dialog_layout, null);

                modifyPasswordDialog = new Dialog(context);

                modifyPasswordDialog.setTitle("修改密碼");
                modifyPasswordDialog.setContentView(view);
                modifyPasswordDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
                modifyPasswordDialog.setCancelable(false);
                modifyPasswordDialog.setCanceledOnTouchOutside(false);

                TextView accountTextView = (TextView) view.findViewById(R.id.ModifyAccountTextview);
                TextView passwordTextView = (TextView) view.findViewById(R.id.ModifyPasswordTextview);
                TextView verifyPasswordTextView = (TextView) view.findViewById(R.id.ModifyPasswordRepeatTextview);

                EditText accountText = (EditText) view.findViewById(R.id.ModifyAccountField);
                modifyPasswordField = (EditText) view.findViewById(R.id.ModifyPasswordField);
                modifyPasswordRepeatField = (EditText) view.findViewById(R.id.ModifyPasswordRepeatField);

                // The account is copied from the login dialog and locked, so only the new password
                // can be edited.
                accountText.setText(accountField.getText());
                accountText.setEnabled(false);
                modifyPasswordField.requestFocus();

                Button modifyBtn = (Button) view.findViewById(R.id.applyModifyBtn);
                Button cancelBtn = (Button) view.findViewById(R.id.cancelModifyBtn);

                if (AppState.isTablet) {
                    // Dialog Button
                    modifyBtn.setTextSize(26);
                    cancelBtn.setTextSize(26);

                    // Dialog field
                    accountText.setTextSize(26);
                    modifyPasswordField.setTextSize(26);
                    modifyPasswordRepeatField.setTextSize(26);

                    // Dialog TextView
                    accountTextView.setTextSize(26);
                    passwordTextView.setTextSize(26);
                    verifyPasswordTextView.setTextSize(26);
                } else {
                    // Dialog Button
                    modifyBtn.setTextSize(16);
                    cancelBtn.setTextSize(16);

                    // Dialog field
                    accountText.setTextSize(16);
                    modifyPasswordField.setTextSize(16);
                    modifyPasswordRepeatField.setTextSize(16);

                    // Dialog TextView
                    accountTextView.setTextSize(16);
                    passwordTextView.setTextSize(16);
                    verifyPasswordTextView.setTextSize(16);
                }

                // ActionClickListener gets the locked account box and code 0; cancel uses
                // HomeButtonListener code 1.
                modifyBtn.setOnClickListener(new ActionClickListener(this, accountText, 0));

                cancelBtn.setOnClickListener(new HomeButtonListener(this, 1));
                modifyPasswordDialog.show();

            } else if (response.contentEquals("200") || response.contentEquals("201") || response.contentEquals("417")) {

                //Create new member successfully, back to login page
                createMemberDialog.dismiss();
                // Requires createNewMember to have run, because it dismisses that dialog.
                AlertHelper.getInstance(context).showAlert(R.string.WarningMessageTitle, context.getString(R.string.CreateNewMemberSuccessMessage), context.getString(R.string.ConfirmOK));

            } else if (response.contentEquals("400")) {

                //Create new member fail : account not specified
                AlertHelper.getInstance(context).showAlert(R.string.WarningMessageTitle, context.getString(R.string.CreateNewMemberFailAccountMessage), context.getString(R.string.ConfirmOK));

            } else if (response.contentEquals("409")) {

                //Create new member fail : repeat account
                AlertHelper.getInstance(context).showAlert(R.string.WarningMessageTitle, context.getString(R.string.CreateNewMemberRepeatAcountMessage), context.getString(R.string.ConfirmOK));

            } else if (response.contentEquals("202")) {

                //If success
                forgotPasswordDialog.dismiss();
                //Alert success
                AlertHelper.getInstance(context).showAlert(R.string.WarningMessageTitle, context.getString(R.string.PushForgottenPasswordSuccessMessage), context.getString(R.string.ConfirmOK));

            } else if (response.contentEquals("502")) {

                //If fail
                forgotPasswordDialog.dismiss();
                //Alert fail
                AlertHelper.getInstance(context).showAlert(R.string.WarningMessageTitle, context.getString(R.string.PushForgottenPasswordFailMessage), context.getString(R.string.ConfirmOK));

            } else if (response.contentEquals("403")) {

                //Forgot password data error
                AlertHelper.getInstance(context).showAlert(R.string.WarningMessageTitle, context.getString(R.string.PushForgottenPasswordDataFailMessage), context.getString(R.string.ConfirmOK));

            } else if (response.contentEquals("Add")) {

                // "Add", "Login", "Fail" and "Err" are handled identically: they set
                // ErrorLogger.count to 2, store LoginSuccess as true and open
                // NewMultiOptionActivity.
                ErrorLogger.count = 2;

                //Set login success
                if (AppState.prefs != null) {

                    SharedPreferences.Editor editor = AppState.prefs.edit();
                    editor.putBoolean("LoginSuccess", true);
                    editor.commit();
                }

                Intent intent2 = new Intent(context, NewMultiOptionActivity.class);
                context.startActivity(intent2);

            } else if (response.contentEquals("Login")) {

                ErrorLogger.count = 2;

                //Set login success
                if (AppState.prefs != null) {

                    SharedPreferences.Editor editor = AppState.prefs.edit();
                    editor.putBoolean("LoginSuccess", true);
                    editor.commit();
                }

                Intent intent2 = new Intent(context, NewMultiOptionActivity.class);
                context.startActivity(intent2);

            } else if (response.contentEquals("Fail")) {

                ErrorLogger.count = 2;

                //Set login success
                if (AppState.prefs != null) {

                    SharedPreferences.Editor editor = AppState.prefs.edit();
                    editor.putBoolean("LoginSuccess", true);
                    editor.commit();
                }

                Intent intent2 = new Intent(context, NewMultiOptionActivity.class);
                context.startActivity(intent2);

            } else if (response.contentEquals("Err")) {

                ErrorLogger.count = 2;

                //Set login success
                if (AppState.prefs != null) {

                    SharedPreferences.Editor editor = AppState.prefs.edit();
                    editor.putBoolean("LoginSuccess", true);
                    editor.commit();
                }

                Intent intent2 = new Intent(context, NewMultiOptionActivity.class);
                context.startActivity(intent2);

            }

        } else {

            // Values 7 to 10 mean the retry has already come back null, so the code resets to 0
            // and alerts. Example: a login with pendingAction 1 returns null, is resent on URL 7
            // with pendingAction 7, and a second null lands here.
            switch (pendingAction) {
                case 7:
                case 8:
                case 9:
                case 10:
                    pendingAction = 0;

                    //Server Error
                    AlertHelper.getInstance(context).showAlert(R.string.ErrorMessage, "代號NULL，連線出現異常", context.getString(R.string.ConfirmOK));
                    break;

                default:

                    //Handle other functions
                    WebRequestTask task = new WebRequestTask(this.context);
                    task.setListener(this);

                    // pendingAction minus 1 picks the retry: 1 is login on URL 7, 2 is change
                    // password on URL 8, 3 is new member on URL 9, and 5 is forgotten password on
                    // URL 10. For 0 or a value with no case, the task still executes with no
                    // setParams or selectUrl call, and pendingAction stays the same.
                    if (pendingAction != 0) {
                        switch (pendingAction - 1) {
                            case 0:
                                task.setParams(HomeActivity.buildLoginParams(loginAccount, loginPassword, hospNo, wsUserId, wsPassword, AppState.notice));
                                task.selectUrl(7);
                                this.pendingAction = 7;
                                break;
                            case 1:
                                task.setParams(HomeActivity.buildChangePasswordParams(memberId, newPassword, hospNo, wsUserId, wsPassword));
                                task.selectUrl(8);
                                this.pendingAction = 8;
                                break;
                            case 2:
                                // Sends the new-member dialog's account, birthday and email,
                                // together with the cached registration token.
                                task.setParams(HomeActivity.buildAppointmentParams(createMemberDialog.account, createMemberDialog.birthday, tokenType, createMemberDialog.email, AppState.getInstance().prefs.getString("registration_id", "")));
                                task.selectUrl(9);
                                this.pendingAction = 9;
                                break;
                            case 4:
                                // The forgotten-password dialog is dismissed before its request is
                                // resent.
                                this.forgotPasswordDialog.dismiss();
                                task.setParams(HomeActivity.buildAppointmentParams(this.appointmentNo, this.appointmentDate, this.tokenType, this.appointmentEmail, AppState.getInstance().prefs.getString("registration_id", "")));
                                task.selectUrl(10);
                                this.pendingAction = 10;
                                break;
                            default:
                                break;
                        }
                    }

                    // Start Send
                    task.execute();
            }
        }
    }

    /**
     * "0" means failure, "1" success, which closes the modify dialog, and "2" means the new
     * password repeats the old one. On null it retries once on URL 8, and a second null with
     * pendingAction 8 resets it and alerts.
     */
    @Override
    public final void onPasswordChanged(String response) {

        // Check Data Status
        if (response != null) {

            // Response Data Handling
            if (response.contentEquals("0")) {

                //Fail
                AlertHelper.getInstance(context).showAlert(R.string.WarningMessageTitle, context.getString(R.string.ModifyFailMessage), context.getString(R.string.ConfirmOK));

            } else if (response.contentEquals("1")) {

                //Success
                AlertHelper.getInstance(context).showAlert(R.string.WarningMessageTitle, context.getString(R.string.ModifySuccessMessage), context.getString(R.string.ConfirmOK));
                // The dialog is dismissed only on success, so on other codes the user can correct
                // the input and submit again.
                modifyPasswordDialog.dismiss();

            } else if (response.contentEquals("2")) {

                //Old password repeat
                AlertHelper.getInstance(context).showAlert(R.string.WarningMessageTitle, context.getString(R.string.ModifyRepeatMessage), context.getString(R.string.ConfirmOK));

            }
        } else {

            switch (pendingAction) {
                case 8:
                    pendingAction = 0;
                    AlertHelper.getInstance(context).showAlert(R.string.WarningMessageTitle, "變更密碼ＮＵＬＬ,連線出現異常", context.getString(R.string.ConfirmOK));
                    break;

                default:
                    WebRequestTask task = new WebRequestTask(this);
                    task.setListener(this);
                    task.setParams(HomeActivity.buildChangePasswordParams(memberId, newPassword, hospNo, wsUserId, wsPassword));
                    task.selectUrl(8);
                    pendingAction = 8;
                    task.execute();
                    break;
            }
        }
    }

    /**
     * Matches the register call in onCreate; without it EventBus would keep a reference to the
     * destroyed activity and keep delivering events to it.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        /* 註銷事件 */
        EventBus.getDefault().unregister(context);
    }
}
