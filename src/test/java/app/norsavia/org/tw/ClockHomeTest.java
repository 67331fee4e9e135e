package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.MemberService;
import standin.StandInServer;

/** The clock home: clock, push registration, login with "remember", password change. */
@RunWith(RobolectricTestRunner.class)
public class ClockHomeTest {

    /**
     * Clicking the member button opens the login dialog at once, so the latest dialog is that
     * login dialog.
     */
    private static AlertDialog login(HomeClockActivity home) {
        home.findViewById(R.id.memberUserBtn).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Returns null when no dialog has been shown yet. Otherwise it returns the message of whatever
     * dialog came last, so a stale alert from an earlier step would be read if the expected one
     * never appeared.
     */
    private static String alertText() {
        return ShadowAlertDialog.getLatestDialog() == null ? null
                : org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void clockTokenLoginRememberAndPasswordChange() throws Exception {
        // The server has to be running before the activity opens, because the push token is
        // registered during startup.
        StandInServer.start();
        MemberService.addMember("clock01", "pw1234", "0800101", "a@b.example", "王小明");
        // addMember returns the member record; setting mailedPassword on it makes a correct login
        // lead to the change-password dialog instead of the main screen.
        MemberService.addMember("clock02", "mail88", "0800102", "c@d.example", "李小華").mailedPassword = true;
        HomeClockActivity home = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HomeClockActivity.class));
        // 1500 ms leaves time for the clock to tick and for the token to reach the server.
        Screens.settle(1500);

        // the clock ticks and the push token is registered with the app server
        assertTrue(((TextView) home.findViewById(R.id.TimeDisplaytitle)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        // The server keys its registrations by the token itself, so the same token finds the entry
        // the app posted, with DeviceType "D2".
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals("D2", MemberService.tokens.get(token).get("DeviceType"));
        // The preferences file is named after the activity, and it keeps the registered token
        // under registration_id.
        SharedPreferences prefs = home.getSharedPreferences("HomeClockActivity", Context.MODE_PRIVATE);
        assertEquals(token, prefs.getString("registration_id", ""));

        // login, remembered: the main screen opens
        AlertDialog dialog = login(home);
        ((EditText) dialog.findViewById(R.id.AccountField)).setText("clock01");
        ((EditText) dialog.findViewById(R.id.PasswordField)).setText("pw1234");
        ((CheckBox) dialog.findViewById(R.id.rememberCheckBox)).setChecked(true);
        // The positive button sends the credentials; settle lets the ChkAppMemberPassWord request
        // finish before its effects are checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(1000);
        // sent keeps the requests in order, so the last entry is the login that was just made.
        List<Map<String, String>> sent = MemberService.sent("ChkAppMemberPassWord");
        assertEquals("clock01", sent.get(sent.size() - 1).get("member_id"));
        // A successful member login starts the newversion MainActivity.
        assertEquals(app.norsavia.org.tw.newversion.MainActivity.class.getName(), Screens.nextStarted(home).getComponent().getClassName());
        // Reopening the dialog shows what "remember" stored: the account, the password and the
        // ticked box.
        dialog = login(home);
        assertEquals("clock01", ((EditText) dialog.findViewById(R.id.AccountField)).getText().toString());
        assertEquals("pw1234", ((EditText) dialog.findViewById(R.id.PasswordField)).getText().toString());
        assertTrue(((CheckBox) dialog.findViewById(R.id.rememberCheckBox)).isChecked());

        // a mailed password must be changed first
        ((EditText) dialog.findViewById(R.id.AccountField)).setText("clock02");
        ((EditText) dialog.findViewById(R.id.PasswordField)).setText("mail88");
        // The fields are overwritten in the prefilled dialog; the remember box is left as it was.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(1000);
        // For a member with mailedPassword set, the latest dialog is now the change dialog, with
        // the account already filled in.
        AlertDialog change = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("clock02", ((EditText) change.findViewById(R.id.ModifyAccountField)).getText().toString());
        ((EditText) change.findViewById(R.id.ModifyPasswordField)).setText("new2024");
        change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(1000);
        // The server record holds the new password, which shows the change request reached it.
        assertEquals("new2024", MemberService.member("clock02").password);
        assertEquals(home.getString(R.string.ModifySuccessMessage), alertText());

        // the way on to the tiles
        home.findViewById(R.id.generalUserBtn).performClick();
        // The general-user button skips login and starts AnimationHomeActivity.
        assertEquals(AnimationHomeActivity.class.getName(), Screens.nextStarted(home).getComponent().getClassName());
    }

    /**
     * Fills in only the account and password and leaves the remember box as the dialog shows it;
     * the 1000 ms settle covers the server reply.
     */
    private static void tryLogin(HomeClockActivity home, String account, String password) {
        AlertDialog dialog = login(home);
        ((EditText) dialog.findViewById(R.id.AccountField)).setText(account);
        ((EditText) dialog.findViewById(R.id.PasswordField)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(1000);
    }

    /**
     * Each refusal is checked through the alert it leaves. The mailed-password member is used to
     * reach the rules for the change dialog.
     */
    @Test
    public void refusalsUnreachableServerAndPushMessage() throws Exception {
        StandInServer.start();
        MemberService.addMember("clock03", "pw5678", "0800103", "e@f.example", "陳小美");
        MemberService.addMember("clock04", "mail99", "0800104", "g@h.example", "林小強").mailedPassword = true;
        HomeClockActivity home = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HomeClockActivity.class));
        Screens.settle(500);

        // An empty account is refused with EmptyFieldMessage.
        tryLogin(home, "", "pw5678");
        assertEquals(home.getString(R.string.EmptyFieldMessage), alertText());
        // An account containing an underscore is refused with FieldMessage, a different alert from
        // the empty case.
        tryLogin(home, "clock_03", "pw5678");
        assertEquals(home.getString(R.string.FieldMessage), alertText());
        // A well-formed account with the wrong password gets AuthErrorMessage from the server.
        tryLogin(home, "clock03", "wrong1");
        assertEquals(home.getString(R.string.AuthErrorMessage), alertText());
        // The member service is taken down before the next attempt, so even correct credentials
        // end in UseNetworkMessage.
        MemberService.down(1);
        tryLogin(home, "clock03", "pw5678");
        assertEquals(home.getString(R.string.UseNetworkMessage), alertText());
        // not remembered: the next dialog starts empty
        assertEquals("", ((EditText) login(home).findViewById(R.id.AccountField)).getText().toString());

        // the new password may be neither empty nor the old one
        tryLogin(home, "clock04", "mail99");
        // The new-password field is left empty, which gives ModifyPasswordEmptyMessage.
        AlertDialog change = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        assertEquals(home.getString(R.string.ModifyPasswordEmptyMessage), alertText());
        // The mailed-password login is repeated to get a fresh change dialog for the second rule.
        tryLogin(home, "clock04", "mail99");
        change = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.ModifyPasswordField)).setText("mail99");
        change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(1000);
        // Entering the mailed password again as the new one is refused with ModifyRepeatMessage.
        assertEquals(home.getString(R.string.ModifyRepeatMessage), alertText());

        // a push message shows as a dialog
        home.sendBroadcast(new Intent("app.norsavia.org.tw.DISPLAY_MESSAGE").putExtra("message", "明日門診休診"));
        // A broadcast with the DISPLAY_MESSAGE action shows its "message" extra as the text of a
        // dialog.
        Screens.settle(100);
        assertEquals("明日門診休診", alertText());
    }
}
