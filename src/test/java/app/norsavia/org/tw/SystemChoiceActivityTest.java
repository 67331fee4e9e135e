/*
 * Opens SystemChoiceActivity through Screens.open after StandInServer.start, with
 * GooglePlayServicesUtil shadowed to report the services present and PostingWebView recording what
 * its web views post. After settling, the tests check the version toast, the token the screen sent
 * (read back from MemberService.tokens), the wake lock and the announcement dialog. Other tests
 * cover the hospital choice leading to login, the routing of push messages through onNewIntent,
 * and the newer-version path. The newer-version test changes MemberService and PortalService
 * statics, which outlive a test, so it puts them back in a finally block.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.webkit.WebView;
import android.widget.Spinner;

import app.service.AppState;
import helper.MapHelper;

import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import standin.MemberService;
import standin.PortalService;
import standin.StandInServer;

/** The older start screen, SystemChoiceActivity, on a phone with Google Play services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SystemChoiceActivityTest.PlayServicesPresent.class, PostingWebView.class},
        instrumentedPackages = "com.google.android.gms.common")
public class SystemChoiceActivityTest {

    /** The host has Google Play services (Robolectric has none). */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesPresent {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int version) {
            // 0 is ConnectionResult.SUCCESS, so the screen takes the path for a phone with the
            // services installed.
            return 0;
        }
    }

    // Starts StandInServer before the screen opens, so whatever the screen asks on its way up has
    // an answer; null extras leave the launch intent bare.
    static SystemChoiceActivity start(Bundle extras) throws Exception {
        StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemChoiceActivity.class);
        return Screens.open(extras == null ? intent : intent.putExtras(extras));
    }

    @Test
    public void startChecksVersionRegistersTokenAndShowsAnnouncement() throws Exception {
        start(null);
        // 3000 ms lets the version check, the token registration and the announcement finish, as
        // 60 rounds of 50 ms main-looper idling with short sleeps for the background threads.
        Screens.settle(3000);

        assertNotNull(SystemChoiceActivity.typeface);
        assertTrue(ShadowToast.showedToast("目前是最新版本"));
        // the token went to the app server, whose registered broadcast the screen's receiver took
        assertEquals("D2", MemberService.tokens.get(AppState.notice).get("DeviceType"));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(lock);
        // A wake lock was created, and it is no longer held once the work has settled.
        assertFalse(lock.isHeld());

        Dialog announcement = ShadowDialog.getLatestDialog();
        assertTrue(announcement instanceof AnnouncementDialog);
        WebView page = announcement.findViewById(R.id.wvAnnounce);
        assertEquals("https://webquery.example//WPAppWebQuery/WFAnnouncementMain.aspx", shadowOf(page).getLastLoadedUrl());
        // The announcement page is posted the same token form as the web screens, beginning with
        // token type D2.
        assertTrue(PostingWebView.postedBody(page).startsWith("&tokentype=D2&tokenid="));
        announcement.findViewById(R.id.imgDismiss).performClick();
        assertFalse(announcement.isShowing());
    }

    @Test
    public void chosenHospitalIsSavedAndOpensLogin() throws Exception {
        SystemChoiceActivity screen = start(null);
        Spinner hospitals = screen.findViewById(R.id.hospchoicespinner);
        // The spinner holds 20 hospitals on create; choosing index 1 sets AppState.deviceType to 6
        // once the main looper runs the selection callback during the 100 ms settle.
        assertEquals(20, hospitals.getCount());
        hospitals.setSelection(1);
        Screens.settle(100);
        assertEquals("6", AppState.deviceType);

        screen.findViewById(R.id.chinaHospitalBtn).performClick();
        // The button saves the chosen alias number under hospaliasno, toasts the hospital's name
        // and starts LoginAuthoriteActivity.
        assertEquals("6", AppState.settings.getString("hospaliasno", ""));
        assertTrue(ShadowToast.showedToast("Example Site B"));
        assertEquals(LoginAuthoriteActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void pushMessagesAreRouted() throws Exception {
        SystemChoiceActivity screen = start(null);
        // The three messages map by position to functions 37, 36 and 58; only the third, split by
        // carets, also yields a date and sequence number, 1140315 and 7, as Ndate and Nseq.
        String[] messages = {"門診提醒★", "檢查提醒☆", "1140315^^7^"};
        int[] functions = {37, 36, 58};
        for (int i = 0; i < messages.length; i++) {
            screen.onNewIntent(new Intent().putExtra("NotificationMessage", messages[i]));
            Intent next = Screens.nextStarted(screen);
            assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(functions[i], MapHelper.selectedFunction);
            if (i == 2) {
                assertEquals("1140315", next.getStringExtra("Ndate"));
                assertEquals("7", next.getStringExtra("Nseq"));
            }
        }
        // This text reaches the next screen unchanged, as its message extra.
        screen.onNewIntent(new Intent().putExtra("NotificationMessage", "請變更密碼"));
        assertEquals("請變更密碼", Screens.nextStarted(screen).getStringExtra("message"));
    }

    @Test
    public void newerVersionIsReportedAndNoAnnouncementShowsNothing() throws Exception {
        // A server version of 999 makes the check report an update; the finally block restores 322
        // and announcing so later tests see the usual replies.
        MemberService.verCode = 999;
        PortalService.announcing = false;
        try {
            start(null);
            Screens.settle(3000);
            assertTrue(ShadowToast.showedToast("非最新版本,請至Play商店更新"));
            assertFalse(ShadowDialog.getLatestDialog() instanceof AnnouncementDialog);
        } finally {
            MemberService.verCode = 322;
            PortalService.announcing = true;
        }
    }
}
