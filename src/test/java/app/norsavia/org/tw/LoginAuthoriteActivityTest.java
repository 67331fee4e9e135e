/*
 * Tests the older login screen in Robolectric. A push bundle carrying a password-reset text starts
 * SystemChoiceActivity, and the activity it then opens is the LoginAuthoriteActivity whose dialog
 * fields (progressDialog, confirmDialog, createMemberDialog, modifyMemberpasswordDialog,
 * forgotPasswordDialog) the tests fill and press. MemberService holds the members, records every
 * request by method name and can be told to leave a number of requests unanswered. That lets the
 * tests count retries and read the error alert that follows. The tests also read static AppState,
 * MapHelper and ErrorLogger values that the screens set.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import app.norsavia.org.tw.QRCode.QRCodeActivity;
import app.norsavia.org.tw.newversion.MainActivity;
import app.phone.DateWheelDialog;
import app.service.AppState;
import core.ErrorLogger;
import helper.MapHelper;

import com.alveno.map.ui.activity.XJMapActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MemberService;

/** The older login screen's member dialogs, opened by a password push on the older start screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SystemChoiceActivityTest.PlayServicesPresent.class, PostingWebView.class},
        instrumentedPackages = "com.google.android.gms.common")
public class LoginAuthoriteActivityTest {

    // The push text; memberLogsIn checks that the login screen shows it as a toast.
    static final String PUSH = "您的會員密碼已重設";

    // Puts the text under the "NotificationMessage" key and starts the start screen with that
    // bundle through SystemChoiceActivityTest.start. After settling for 2000 ms it returns the
    // next activity the start screen launched. Callers expect that to be the login screen, with
    // its login dialog already showing.
    static LoginAuthoriteActivity openFromPush() throws Exception {
        Bundle push = new Bundle();
        push.putString("NotificationMessage", PUSH);
        SystemChoiceActivity start = SystemChoiceActivityTest.start(push);
        Screens.settle(2000);
        return Screens.next(start);
    }

    // A wrong id makes findViewById return null, so setText fails with a NullPointerException. An
    // id of a view that is not an EditText gives a ClassCastException.
    static void fill(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    // Types both fields into the dialog held in progressDialog, then presses OK. It settles for
    // 1500 ms so that the server's reply has been handled before the caller asserts on the next
    // screen or alert.
    static void logIn(LoginAuthoriteActivity screen, String account, String password) {
        fill(screen.progressDialog, R.id.AccountField, account);
        fill(screen.progressDialog, R.id.PasswordField, password);
        screen.progressDialog.findViewById(R.id.loginConfirmOKBtn).performClick();
        Screens.settle(1500);
    }

    /** Picks the date on the birthday field's wheel. */
    static void pickDate(Dialog dialog, int id, String date) {
        // The field gets the date before the click so that accepting the wheel unchanged must
        // write the same value back. For example, "0780505" in gives "0780505" out, which the last
        // line checks.
        EditText field = dialog.findViewById(id);
        field.setText(date);
        field.performClick();
        // The newest dialog here is the date wheel that the field's click opened, not the form
        // holding the field.
        ShadowDialog.getLatestDialog().findViewById(R.id.AcceptBtn).performClick();
        assertEquals(date, field.getText().toString());
    }

    // Reads the message of the most recent AlertDialog. String.valueOf turns a null message into
    // the text "null" rather than throwing.
    static String alert() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void memberLogsIn() throws Exception {
        // Arguments are account, password, seven-digit birthday, email and name, the same order
        // the other tests use.
        MemberService.addMember("A100000001", "pw1234", "0700101", "a@example.com", "王小明");
        LoginAuthoriteActivity screen = openFromPush();
        assertTrue(ShadowToast.showedToast(PUSH));
        Dialog login = screen.progressDialog;
        assertTrue(login.isShowing());

        // A correct password must start MainActivity and close the login dialog. It must also copy
        // the member's tokenId into AppState.notice and set the LoginSuccess pref.
        logIn(screen, "A100000001", "pw1234");
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
        assertFalse(login.isShowing());
        assertEquals(AppState.notice, MemberService.member("A100000001").tokenId);
        assertTrue(AppState.prefs.getBoolean("LoginSuccess", false));
    }

    @Test
    public void newMemberSignsUpAfterTheAgreement() throws Exception {
        LoginAuthoriteActivity screen = openFromPush();
        // This button opens the agreement dialog, which the screen keeps in confirmDialog.
        screen.progressDialog.findViewById(R.id.NewMemberApplyRegBtn).performClick();
        Dialog agreement = screen.confirmDialog;
        assertEquals("file:///android_asset/PrivacyPolicy.html", shadowOf((WebView) agreement.findViewById(R.id.wvAgreement)).getLastLoadedUrl());
        // Submit stays disabled until the agreement box is checked; the next two lines flip it and
        // check again.
        assertFalse(screen.submitBtn.isEnabled());
        ((CheckBox) agreement.findViewById(R.id.applyAgreeCheckBox)).setChecked(true);
        assertTrue(screen.submitBtn.isEnabled());
        screen.submitBtn.performClick();

        Dialog form = screen.createMemberDialog;
        fill(form, R.id.AccountField, "B200000002");
        fill(form, R.id.NameField, "林小華");
        fill(form, R.id.EmailField, "b@example.com");
        // The birthday goes through the wheel, and the server must store the same seven-digit
        // text.
        pickDate(form, R.id.BirthDayField, "0780505");
        form.findViewById(R.id.applyCreateBtn).performClick();
        Screens.settle(1500);
        // A successful sign-up closes the form and reports success in an alert.
        assertFalse(form.isShowing());
        assertEquals(screen.getString(R.string.CreateNewMemberSuccessMessage), alert());
        assertEquals("0780505", MemberService.member("B200000002").birthday);
        assertEquals("林小華", MemberService.member("B200000002").name);
    }

    @Test
    public void mailedPasswordIsChangedAtLogin() throws Exception {
        // With mailedPassword set, a correct login leads to the password-change dialog instead of
        // MainActivity.
        MemberService.addMember("C300000003", "mailed12", "0700101", "c@example.com", "陳").mailedPassword = true;
        LoginAuthoriteActivity screen = openFromPush();
        logIn(screen, "C300000003", "mailed12");

        Dialog change = screen.modifyMemberpasswordDialog;
        assertTrue(change.isShowing());
        fill(change, R.id.ModifyPasswordField, "new1234");
        fill(change, R.id.ModifyPasswordRepeatField, "new1234");
        // no answer: one more try on the fallback server, then the change is reported as failed
        int sent = MemberService.sent("ModifyAppMemberPassWord").size();
        // The sent count is taken before down(2), so the difference of exactly 2 shows one first
        // try plus one retry, with no further attempt.
        MemberService.down(2);
        change.findViewById(R.id.applyModifyBtn).performClick();
        Screens.settle(1500);
        assertEquals(sent + 2, MemberService.sent("ModifyAppMemberPassWord").size());
        assertEquals("變更密碼ＮＵＬＬ,連線出現異常", alert());
        // The server answers again now, so the same filled form goes through. The dialog closes
        // and the member's stored password becomes "new1234".
        change.findViewById(R.id.applyModifyBtn).performClick();
        Screens.settle(1500);
        assertEquals(screen.getString(R.string.ModifySuccessMessage), alert());
        assertFalse(change.isShowing());
        assertEquals("new1234", MemberService.member("C300000003").password);
    }

    @Test
    public void forgottenPasswordIsMailed() throws Exception {
        // The stored birthday, "0780505", must match the one picked below for the password to be
        // mailed.
        MemberService.addMember("D400000004", "pw1234", "0780505", "d@example.com", "李");
        LoginAuthoriteActivity screen = openFromPush();
        screen.progressDialog.findViewById(R.id.ForgetPasswordBtn).performClick();
        Dialog forgot = screen.forgotPasswordDialog;
        fill(forgot, R.id.ForgottenAccountField, "D400000004");
        pickDate(forgot, R.id.ForgottenBirthDayField, "0780505");
        fill(forgot, R.id.ForgottenEmailField, "d@example.com");
        forgot.findViewById(R.id.applySendBtn).performClick();
        Screens.settle(1500);
        assertEquals(screen.getString(R.string.PushForgottenPasswordSuccessMessage), alert());
        // Success is shown in an alert, and the member is flagged as having a mailed password.
        assertTrue(MemberService.member("D400000004").mailedPassword);
    }

    @Test
    public void refusalsAndServerSilenceAreReported() throws Exception {
        MemberService.addMember("E500000005", "pw1234", "0780505", "e@example.com", "吳");
        LoginAuthoriteActivity screen = openFromPush();
        // A wrong password with the server answering is reported as an authentication error, not
        // as a connection problem.
        logIn(screen, "E500000005", "wrong1");
        assertEquals(screen.getString(R.string.AuthErrorMessage), alert());

        // no answer: the request goes once more to the fallback server, a second silence is reported
        int sent = MemberService.sent("ChkAppMemberPassWord").size();
        MemberService.down(2);
        logIn(screen, "E500000005", "pw1234");
        assertEquals(sent + 2, MemberService.sent("ChkAppMemberPassWord").size());
        assertEquals("代號NULL，連線出現異常", alert());
        // With only one silence, the retry gets an answer and the same login reaches MainActivity.
        MemberService.down(1);
        logIn(screen, "E500000005", "pw1234");
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());

        screen.progressDialog.findViewById(R.id.ForgetPasswordBtn).performClick();
        Dialog forgot = screen.forgotPasswordDialog;
        fill(forgot, R.id.ForgottenAccountField, "E500000005");
        // "0790101" differs from the stored "0780505", so the server refuses the request and the
        // data-failure message appears instead of the success message.
        pickDate(forgot, R.id.ForgottenBirthDayField, "0790101");
        fill(forgot, R.id.ForgottenEmailField, "e@example.com");
        forgot.findViewById(R.id.applySendBtn).performClick();
        Screens.settle(1500);
        assertEquals(screen.getString(R.string.PushForgottenPasswordDataFailMessage), alert());
        // Correcting the birthday and making the first request go unanswered checks that the retry
        // still delivers the mail request.
        pickDate(forgot, R.id.ForgottenBirthDayField, "0780505");
        MemberService.down(1);
        forgot.findViewById(R.id.applySendBtn).performClick();
        Screens.settle(1500);
        assertEquals(screen.getString(R.string.PushForgottenPasswordSuccessMessage), alert());
    }

    @Test
    public void tilesOpenTheirScreensAndApps() throws Exception {
        LoginAuthoriteActivity screen = openFromPush();
        // Cancelling the login dialog leaves the tile screen in front. Its clock must show
        // HH:MM:SS after 600 ms.
        screen.progressDialog.findViewById(R.id.loginConfirmCancelBtn).performClick();
        Screens.settle(600);
        assertTrue(screen.TimeDisplaytitle.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        // tiles[i] must open opened[i], so the two arrays have to stay the same length and in the
        // same order.
        int[] tiles = {R.id.qrcodescan, R.id.indoorLocation, R.id.indoorChinaSearchLocation, R.id.imgChronicDrug};
        Class<?>[] opened = {QRCodeActivity.class, XJMapActivity.class, LocationSearchActivity.class, WebviewActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            screen.findViewById(tiles[i]).performClick();
            Intent next = Screens.nextStarted(screen);
            assertEquals(opened[i].getName(), next.getComponent().getClassName());
            // Only the indoor-map tile is checked for a map_id extra.
            if (tiles[i] == R.id.indoorLocation) {
                assertEquals("L4hmohET39", next.getStringExtra("map_id"));
            }
        }
        // Checked once after the loop, on the value the tiles left in the static
        // MapHelper.selectedFunction.
        assertEquals(20, MapHelper.selectedFunction);

        // the payment and health-insurance apps aren't installed: their store pages open
        screen.findViewById(R.id.healthpay).performClick();
        // Each app tile first shows a confirm dialog. Its positive button leads to the store page,
        // because nothing is installed under that package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        assertEquals("market://details?id=com.cphealthcare.EHealthpay", Screens.nextStarted(screen).getDataString());
        screen.findViewById(R.id.nhiApp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        assertEquals("market://details?id=com.nhiApp.v1", Screens.nextStarted(screen).getDataString());
        // The use log is sent after the tile presses; the last RecordUseLog request's userno must
        // be the first 11 characters of AppState.notice.
        Screens.settle(1000);
        List<Map<String, String>> logs = MemberService.sent("RecordUseLog");
        assertEquals(AppState.notice.substring(0, 11), logs.get(logs.size() - 1).get("userno"));

        // appointments: the action sheet and the context menu
        screen.findViewById(R.id.RegisterSystemBtn).performClick();
        // RegisterSystemBtn opens a plain dialog, not an AlertDialog, so it is taken from
        // ShadowDialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.byCategoryButton).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(4, MapHelper.selectedFunction);
        assertEquals(WebviewActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
        // The context menu is exercised by calling onContextItemSelected directly with a
        // RoboMenuItem carrying the item id, without opening the menu.
        screen.onContextItemSelected(new RoboMenuItem(R.id.action_doctor));
        assertEquals(6, MapHelper.selectedFunction);
        assertEquals(WebviewActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());

        // guest: the screen turns away and the menu opens for a visitor
        screen.findViewById(R.id.generalUserBtn).performClick();
        Screens.settle(1000);
        // The tests use ErrorLogger.count as the login state: here the guest button leaves it at 1
        // before the menu opens.
        assertEquals(1, ErrorLogger.count);
        assertEquals(NewMultiOptionActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
    }
}
