/*
 * Runs HomeActivity from the app's start, through SystemChoiceInitialActivity, against the local
 * server that StandInServer.start() brings up. The tests cover the hospital picker and logo, login
 * with remembered accounts, resending unanswered calls, password change and reset, sign-up, the
 * version check, push-token registration and routing of notification messages. MemberService holds
 * the members and the record of each request sent to a path, so tests compare counts taken before
 * and after an action. The home controller is kept in a field so that @After can pause, stop and
 * destroy it. Most checks wait through until(), which keeps running the looper and the background
 * calls until a condition holds.
 */
package app.norsavia.org.tw.newversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.norsavia.org.tw.HospitalType;
import app.norsavia.org.tw.LoginAuthoriteActivity;
import app.norsavia.org.tw.R;
import app.norsavia.org.tw.Screens;
import app.norsavia.org.tw.WebviewActivity;
import app.norsavia.org.tw.firebase.MyFirebaseMessagingService;
import app.norsavia.org.tw.newversion.MainActivity;
import app.norsavia.org.tw.splash.SystemChoiceInitialActivity;
import app.norsavia.org.tw.wheel.WheelView;
import app.service.AppState;

import com.google.firebase.messaging.FirebaseMessaging;

import drawable.LoadedDrawable;

import helper.MapHelper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import standin.MemberService;
import standin.StandInServer;

/** The home screen's jobs with the hospital's services, from the app's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {

    /**
     * Set by openHome or by the picker test, and read by closeHome and by the tests that deliver a
     * new intent.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        // down(0) puts MemberService back to answering every call, since earlier tests set it to
        // leave some unanswered.
        MemberService.down(0);
        // Granted so the push test can post and read a notification.
        shadowOf(app()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void closeHome() {
        // Skipped when a test built no home; set back to null so that a second call, as in the
        // version test, does nothing.
        if (home != null) {
            home.pause().stop().destroy();
            home = null;
        }
    }

    @Test
    public void hospitalPickerTakesTheServersListShowsTheLogoAndSavesTheChoice() {
        // The sent list builds up across tests, so the logo request is checked against the count
        // taken here rather than against zero.
        int logos = MemberService.sent("/HospLogo/7.png").size();
        Activity splash = Robolectric.buildActivity(SystemChoiceInitialActivity.class).setup().get();
        Screens.settle(1300);
        // The home is built from the intent the splash started, so it gets whatever the splash put
        // into that intent.
        home = Robolectric.buildActivity(HomeActivity.class, Screens.nextStarted(splash)).create();
        HomeActivity activity = home.get();
        Spinner spinner = activity.findViewById(R.id.spinnerHospChoice);
        // The spinner already lists 20 entries right after create, before the server's list
        // arrives; it must still list 20 once modelHospArr is filled.
        assertEquals(20, spinner.getAdapter().getCount());
        home.start().resume().visible();
        until(() -> !activity.modelHospArr.isEmpty());
        assertEquals(20, activity.modelHospArr.size());
        assertEquals(20, spinner.getAdapter().getCount());
        assertEquals("中國醫藥大學附設醫院", spinner.getSelectedItem());

        // Selecting position 2 is expected to pick hospital "7": that sets deviceType and
        // defaultHospital, saves hospaliasno and requests /HospLogo/7.png.
        spinner.setSelection(2);
        ImageView icon = activity.findViewById(R.id.imgHomeIcon);
        // The logo has arrived once the image holds a TransitionDrawable whose second layer is a
        // LoadedDrawable.
        until(() -> MemberService.sent("/HospLogo/7.png").size() > logos && icon.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) icon.getDrawable()).getDrawable(1) instanceof LoadedDrawable);
        assertEquals("7", AppState.deviceType);
        assertEquals(HospitalType.Annan_branchHospital, AppState.defaultHospital);
        assertEquals("7", prefs().getString("hospaliasno", ""));
    }

    @Test
    public void memberLogsInRemembersTheAccountAndAWrongPasswordIsRefused() {
        MemberService.addMember("A123456789", "pass1234", "0700101", "a@example.com", "王小明");
        HomeActivity activity = openHome();
        activity.findViewById(R.id.btnEnter).performClick();
        // The first attempt uses a wrong password: the server's refusal shows as an alert, and no
        // activity starts.
        Dialog login = ShadowDialog.getLatestDialog();
        type(login, R.id.AccountField, "A123456789");
        type(login, R.id.PasswordField, "pass9999");
        ((CheckBox) login.findViewById(R.id.rememberCheckBox)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        until(() -> "帳號或密碼錯誤".equals(alert()));
        assertEquals(null, Screens.nextStarted(activity));

        type(login, R.id.PasswordField, "pass1234");
        login.findViewById(R.id.btnLogin).performClick();
        until(() -> !login.isShowing());
        // The token sent with the login ends up as the member's tokenId, and the member's name is
        // saved under AccountName.
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
        assertEquals(AppState.notice, MemberService.member("A123456789").tokenId);
        assertEquals("王小明", prefs().getString("AccountName", ""));

        // Pausing and resuming makes the home read the saved login, so its title becomes the
        // greeting.
        home.pause().resume();
        assertEquals("您好", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        activity.findViewById(R.id.btnChangeMember).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Because remember was checked, the change-member dialog opens with the account masked
        // after six characters and the password filled in. Pressing login there logs in again.
        assertEquals("A12345****", text(again, R.id.AccountField));
        assertEquals("pass1234", text(again, R.id.PasswordField));
        again.findViewById(R.id.btnLogin).performClick();
        until(() -> !again.isShowing());
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aPasswordWithSignsLogsInAndAShortStarredAccountIsSent() {
        MemberService.addMember("E123456789", "p+s&1234", "0700101", "h@example.com", "李小龍");
        HomeActivity activity = openHome();
        // The password contains + and &, and login must still succeed, so these signs reach the
        // server unchanged.
        Dialog login = loginDialog(activity, "E123456789", "p+s&1234");
        ((CheckBox) login.findViewById(R.id.rememberCheckBox)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        until(() -> !login.isShowing());
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());

        int calls = MemberService.sent("/ChkAppMemberPassWord").size();
        activity.findViewById(R.id.btnChangeMember).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Replaces the account with the short starred text "1*". The next /ChkAppMemberPassWord
        // request is expected to carry member_id "19".
        type(again, R.id.AccountField, "1*");
        again.findViewById(R.id.btnLogin).performClick();
        until(() -> MemberService.sent("/ChkAppMemberPassWord").size() > calls);
        assertEquals("19", MemberService.sent("/ChkAppMemberPassWord").get(calls).get("member_id"));
    }

    @Test
    public void loginWithoutAnAnswerIsSentAgainToTheFallbackServerOnce() {
        MemberService.addMember("A223456789", "pass1234", "0700101", "b@example.com", "陳小華");
        HomeActivity activity = openHome();
        Dialog login = loginDialog(activity, "A223456789", "pass1234");
        int calls = MemberService.sent("/ChkAppMemberPassWord").size();
        // down(1) leaves one call unanswered. The login still succeeds, and two requests are
        // counted, so the call is sent a second time.
        MemberService.down(1);
        login.findViewById(R.id.btnLogin).performClick();
        until(() -> !login.isShowing());
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
        assertEquals(calls + 2, MemberService.sent("/ChkAppMemberPassWord").size());

        Dialog again = loginDialog(activity, "A223456789", "pass1234");
        // down(2) leaves both tries unanswered: two more requests, calls + 4 in total, and then
        // the connection-error alert. No third try is made.
        MemberService.down(2);
        again.findViewById(R.id.btnLogin).performClick();
        until(() -> "代號NULL，連線出現異常".equals(alert()));
        assertEquals(calls + 4, MemberService.sent("/ChkAppMemberPassWord").size());
    }

    @Test
    public void expiredPasswordIsChangedAndTheNewOneLogsIn() {
        // mailedPassword marks a password that was mailed out. Logging in with it opens the
        // password-change dialog instead of MainActivity.
        MemberService.addMember("B223456789", "mail0001", "0700101", "c@example.com", "林小美").mailedPassword = true;
        HomeActivity activity = openHome();
        loginDialog(activity, "B223456789", "mail0001").findViewById(R.id.btnLogin).performClick();
        until(() -> activity.modifyPasswordDialog != null && activity.modifyPasswordDialog.isShowing());
        Dialog modify = activity.modifyPasswordDialog;
        // The change dialog comes pre-filled with the account that was used to log in.
        assertEquals("B223456789", text(modify, R.id.ModifyAccountField));
        type(modify, R.id.ModifyPasswordField, "new12345");
        type(modify, R.id.ModifyPasswordRepeatField, "new12345");
        modify.findViewById(R.id.applyModifyBtn).performClick();
        until(() -> "密碼修改成功".equals(alert()));
        assertFalse(modify.isShowing());
        assertEquals("new12345", MemberService.member("B223456789").password);

        // The login dialog is still held by the activity after the change, so the new password is
        // typed into it and logs in.
        type(activity.loginDialog, R.id.PasswordField, "new12345");
        activity.loginDialog.findViewById(R.id.btnLogin).performClick();
        until(() -> !activity.loginDialog.isShowing());
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void passwordChangeChecksComeFirstThenTheServerRefusesTheOldPassword() {
        MemberService.addMember("B323456789", "mail0002", "0700101", "d@example.com", "林小芳").mailedPassword = true;
        HomeActivity activity = openHome();
        loginDialog(activity, "B323456789", "mail0002").findViewById(R.id.btnLogin).performClick();
        until(() -> activity.modifyPasswordDialog != null && activity.modifyPasswordDialog.isShowing());
        Dialog modify = activity.modifyPasswordDialog;
        int calls = MemberService.sent("/ModifyAppMemberPassWord").size();
        // Each case gives a new password, its repeat and the expected alert. The first four break
        // the checks in turn: empty, nine characters when eight is the limit, a mismatch, a minus
        // sign. The fifth is the current password.
        String[][] cases = {
            {"", "", "請輸入新密碼"},
            {"abcd12345", "abcd12345", "密碼長度不可超過8碼"},
            {"abcd1234", "abcd1235", "兩次輸入的密碼不一致"},
            {"abc-1234", "abc-1234", "密碼只能是英文字母或數字"},
            {"mail0002", "mail0002", "新密碼不可與舊密碼相同"},
        };
        for (String[] c : cases) {
            type(modify, R.id.ModifyPasswordField, c[0]);
            type(modify, R.id.ModifyPasswordRepeatField, c[1]);
            modify.findViewById(R.id.applyModifyBtn).performClick();
            // Each case has to show its own alert before the next case is typed in.
            until(() -> c[2].equals(alert()));
        }
        // Only one request reached /ModifyAppMemberPassWord, so the four earlier cases were
        // refused before any call. The dialog stays open after the refusal.
        assertEquals(calls + 1, MemberService.sent("/ModifyAppMemberPassWord").size());
        assertTrue(modify.isShowing());
    }

    @Test
    public void forgottenPasswordIsMailedForTheRightBirthdayAndEmail() {
        MemberService.addMember("C123456789", "old12345", "0700520", "e@example.com", "張小強");
        HomeActivity activity = openHome();
        Dialog forgotten = forgottenDialog(activity, "C123456789", "e@example.com");
        // The assertion below shows each wheel index is one below the number written: 69, 4, 19
        // read as 070, 05, 20, giving 0700520.
        pickDate(forgotten, R.id.ForgottenBirthDayField, 69, 4, 19);
        assertEquals("0700520", text(forgotten, R.id.ForgottenBirthDayField));
        forgotten.findViewById(R.id.applySendBtn).performClick();
        // With the right account, birthday and email, the password is replaced and marked as
        // mailed, and the dialog closes.
        until(() -> "密碼已寄至您的電子郵件".equals(alert()));
        assertFalse(forgotten.isShowing());
        assertNotEquals("old12345", MemberService.member("C123456789").password);
        assertTrue(MemberService.member("C123456789").mailedPassword);
    }

    @Test
    public void forgottenPasswordRefusesWrongDataAndUnknownAccounts() {
        MemberService.addMember("C223456789", "old12345", "0700520", "f@example.com", "張小玲");
        HomeActivity activity = openHome();
        // A wrong email with the right birthday gives the data-mismatch alert and leaves the
        // dialog open for another try.
        Dialog forgotten = forgottenDialog(activity, "C223456789", "other@example.com");
        type(forgotten, R.id.ForgottenBirthDayField, "0700520");
        forgotten.findViewById(R.id.applySendBtn).performClick();
        until(() -> "資料不符，請確認後再試".equals(alert()));
        assertTrue(forgotten.isShowing());

        // An account unknown to the server gives a different alert and closes the dialog; the
        // member's password is unchanged.
        type(forgotten, R.id.ForgottenAccountField, "Z999999999");
        forgotten.findViewById(R.id.applySendBtn).performClick();
        until(() -> "查詢失敗，請稍後再試".equals(alert()));
        assertFalse(forgotten.isShowing());
        assertEquals("old12345", MemberService.member("C223456789").password);
    }

    @Test
    public void signUpAfterTheAgreementCreatesAMemberWhoCanThenLogIn() {
        HomeActivity activity = openHome();
        activity.findViewById(R.id.btnEnter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.NewMemberApplyRegBtn).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        WebView policy = agreement.findViewById(R.id.wvAgreement);
        // The agreement loads PrivacyPolicy.html from the assets, and its agree button stays
        // disabled until the checkbox is ticked.
        assertEquals("file:///android_asset/PrivacyPolicy.html", shadowOf(policy).getLastLoadedUrl());
        View agree = agreement.findViewById(R.id.applyAgreeBtn);
        assertFalse(agree.isEnabled());
        ((CheckBox) agreement.findViewById(R.id.applyAgreeCheckBox)).setChecked(true);
        agree.performClick();

        Dialog form = ShadowDialog.getLatestDialog();
        type(form, R.id.AccountField, "D123456789");
        type(form, R.id.NameField, "黃小文");
        type(form, R.id.EmailField, "g@example.com");
        // Wheel items 79, 0, 14 read as 080, 01, 15, which is the birthday the new member must be
        // stored with.
        pickDate(form, R.id.BirthDayField, 79, 0, 14);
        form.findViewById(R.id.applyCreateBtn).performClick();
        until(() -> "會員申請成功，密碼已寄至您的電子郵件".equals(alert()));
        assertFalse(form.isShowing());
        MemberService.Member member = MemberService.member("D123456789");
        assertEquals("黃小文", member.name);
        assertEquals("0800115", member.birthday);
        assertEquals("g@example.com", member.email);

        // Pressing create again with the same data gives the already-a-member alert rather than a
        // second member.
        form.findViewById(R.id.applyCreateBtn).performClick();
        until(() -> "此帳號已是會員".equals(alert()));

        // The new member's password was mailed, so logging in with it opens the password-change
        // dialog.
        loginDialog(activity, "D123456789", member.password).findViewById(R.id.btnLogin).performClick();
        until(() -> activity.modifyPasswordDialog != null && activity.modifyPasswordDialog.isShowing());
    }

    @Test
    public void signUpWithoutAnAnswerIsSentAgainWithTheSameData() {
        HomeActivity activity = openHome();
        activity.findViewById(R.id.btnEnter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.NewMemberApplyRegBtn).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        ((CheckBox) agreement.findViewById(R.id.applyAgreeCheckBox)).setChecked(true);
        agreement.findViewById(R.id.applyAgreeBtn).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        type(form, R.id.AccountField, "D223456789");
        type(form, R.id.NameField, "黃小武");
        type(form, R.id.EmailField, "h@example.com");
        type(form, R.id.BirthDayField, "0800115");
        // Sign-up is counted on /PushCloudNotifyNumber. With down(1), two requests are expected,
        // and the member is still stored with the typed birthday and email, so the resent call
        // carries the same data.
        int calls = MemberService.sent("/PushCloudNotifyNumber").size();
        MemberService.down(1);
        form.findViewById(R.id.applyCreateBtn).performClick();
        until(() -> "會員申請成功，密碼已寄至您的電子郵件".equals(alert()));
        assertEquals(calls + 2, MemberService.sent("/PushCloudNotifyNumber").size());
        assertEquals("0800115", MemberService.member("D223456789").birthday);
        assertEquals("h@example.com", MemberService.member("D223456789").email);
    }

    @Test
    public void versionCheckToastsWhetherTheAppIsTheLatest() {
        openHome();
        // String.valueOf turns a missing toast into "null", so the comparison cannot throw.
        until(() -> "目前是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The first home is shut down before a second one runs the check with a higher server
        // version.
        closeHome();
        MemberService.verCode = 323;
        try {
            openHome();
            until(() -> "非最新版本,請至Play商店更新".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            // verCode is static and is put back even if the wait fails, so later tests see the
            // version that reports the app as latest.
            MemberService.verCode = 322;
        }
    }

    @Test
    public void pushTokenIsRegisteredAndAPushMessageOpensTheScreenItNames() {
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        HomeActivity activity = openHome();
        // Registration is done once the server holds the token and the display-message broadcast
        // reports it. The token is also stored as registration_id and in AppState.notice, and the
        // wake lock taken for the job is released.
        until(() -> MemberService.tokens.containsKey(token)
                && "裝置已向伺服器註冊完成".equals(lastBroadcastMessage()));
        assertEquals("D2", MemberService.tokens.get(token).get("DeviceType"));
        assertEquals(token, prefs().getString("registration_id", ""));
        assertEquals(token, AppState.notice);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setClass(app(), MyFirebaseMessagingService.class).putExtra("body", "您有一則新的檢驗報告★");
        // Delivers a push through the messaging service. Its body is broadcast for display and
        // posted as a notification whose tap intent opens HomeActivity.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        Screens.settle(100);
        assertEquals("您有一則新的檢驗報告★", lastBroadcastMessage());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tapped.getComponent().getClassName());

        // Giving the home that tap intent routes the message: the ★ mark opens WebviewActivity
        // with selectedFunction 37.
        home.newIntent(tapped);
        assertEquals(WebviewActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
        assertEquals(37, MapHelper.selectedFunction);
    }

    @Test
    public void notificationMessagesAreRoutedByTheirMarks() {
        HomeActivity activity = openHome();
        // The ☆ mark opens WebviewActivity with selectedFunction 36.
        home.newIntent(new Intent().putExtra("NotificationMessage", "門診提醒☆"));
        assertEquals(WebviewActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
        assertEquals(36, MapHelper.selectedFunction);

        // Text followed by ^^number^ opens selectedFunction 58. The part after the last text
        // character up to ^^ becomes Ndate, and the number becomes Nseq.
        home.newIntent(new Intent().putExtra("NotificationMessage", "新通知1130501^^12^"));
        Intent notice = Screens.nextStarted(activity);
        assertEquals(58, MapHelper.selectedFunction);
        assertEquals("1130501", notice.getStringExtra("Ndate"));
        assertEquals("12", notice.getStringExtra("Nseq"));
        // a mark without its number opens nothing
        home.newIntent(new Intent().putExtra("NotificationMessage", "新通知1130501^^"));
        assertEquals(null, Screens.nextStarted(activity));

        // A message with none of the marks opens LoginAuthoriteActivity and passes the text on as
        // "message".
        home.newIntent(new Intent().putExtra("NotificationMessage", "您的密碼已變更"));
        Intent password = Screens.nextStarted(activity);
        assertEquals(LoginAuthoriteActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("您的密碼已變更", password.getStringExtra("message"));
    }

    /** The splash passes and opens the home screen, whose start-up calls are let run. */
    private HomeActivity openHome() {
        Activity splash = Robolectric.buildActivity(SystemChoiceInitialActivity.class).setup().get();
        // Gives the splash 1300 ms to start the home screen, whose intent is then taken from it.
        Screens.settle(1300);
        home = Robolectric.buildActivity(HomeActivity.class, Screens.nextStarted(splash)).setup();
        // setup runs create through resume; the 500 ms settle lets the start-up calls, such as the
        // version check and the hospital list, run.
        Screens.settle(500);
        return home.get();
    }

    private static Dialog loginDialog(HomeActivity activity, String account, String password) {
        // Opens the login dialog and fills it without pressing login, so the caller can change
        // settings or counters first.
        activity.findViewById(R.id.btnEnter).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        type(login, R.id.AccountField, account);
        type(login, R.id.PasswordField, password);
        return login;
    }

    private static Dialog forgottenDialog(HomeActivity activity, String account, String email) {
        activity.findViewById(R.id.btnEnter).performClick();
        // The forgotten-password dialog is reached from the login dialog's button, and account and
        // email are filled in.
        ShadowDialog.getLatestDialog().findViewById(R.id.ForgetPasswordBtn).performClick();
        Dialog forgotten = ShadowDialog.getLatestDialog();
        type(forgotten, R.id.ForgottenAccountField, account);
        type(forgotten, R.id.ForgottenEmailField, email);
        return forgotten;
    }

    /** Taps the date field, turns the picker's wheels to year/month/day items and accepts. */
    private static void pickDate(Dialog dialog, int field, int year, int month, int day) {
        dialog.findViewById(field).performClick();
        // The picker has three WheelViews whose ids are BodyWeight, BloodPressure and Pulse; they
        // are set to the year, month and day indexes given.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.BodyWeight)).setCurrentItem(year);
        ((WheelView) picker.findViewById(R.id.BloodPressure)).setCurrentItem(month);
        ((WheelView) picker.findViewById(R.id.Pulse)).setCurrentItem(day);
        picker.findViewById(R.id.AcceptBtn).performClick();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString();
    }

    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when there is no alert or it has been dismissed, so waits for a message
        // cannot be met by an alert that is already closed.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String lastBroadcastMessage() {
        // Walks every broadcast sent so far and keeps the last DISPLAY_MESSAGE text, so the result
        // is the most recent one, or null if none was sent.
        String message = null;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if ("app.norsavia.org.tw.DISPLAY_MESSAGE".equals(sent.getAction())) {
                message = sent.getStringExtra("message");
            }
        }
        return message;
    }

    private static android.content.SharedPreferences prefs() {
        // The app keeps the hospital choice, account name and push token in the
        // SystemChoiceActivity preferences.
        return app().getSharedPreferences("SystemChoiceActivity", Context.MODE_PRIVATE);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the looper and the background calls run until the condition holds (at most about 10 s). */
    private static void until(BooleanSupplier done) {
        // Tries up to 500 rounds of Screens.settle(50) and stops as soon as the condition holds.
        // The failure message carries the latest alert text, so a failed wait shows what the app
        // reported.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Screens.settle(50);
        }
        assertTrue("latest alert: " + alert(), done.getAsBoolean());
    }
}
