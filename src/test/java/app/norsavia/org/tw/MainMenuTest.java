/*
 * Tests the main menu, NewMultiOptionActivity, reached after logging in through HomeActivity's
 * dialog, with StandInServer started before each test. The tests check the greeting, the
 * three-page ViewPager of expandable service lists and the icon row. They also check the
 * member-only back-key logout and the signing app's consent path, by which activity each control
 * starts and with what extra or posted form. PostingWebView records POSTed bodies so the token,
 * member number and URL can be compared. The tall screen qualifier gives the lists room to lay out
 * their rows.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.norsavia.org.tw.newversion.activity.HomeActivity;
import app.service.AppState;
import core.ErrorLogger;
import e5.AppUtils;
import standin.MemberService;
import standin.MenuService;
import standin.StandInServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main menu that a login opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class, qualifiers = "w360dp-h1600dp")
public class MainMenuTest {

    /**
     * Runs before every test, so login, menu and message requests all reach an answering server.
     */
    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    /** Logs in through the home screen's login dialog, which writes the member's prefs. */
    static MemberService.Member login(String account) {
        // An existing member is reused, so a test can prepare one first, as
        // menuChecksTheMemberNumberItIsGiven does. Login then still types "pw1234", so such a
        // member needs that password.
        MemberService.Member m = MemberService.member(account);
        if (m == null) {
            m = MemberService.addMember(account, "pw1234", "1980/01/02", account + "@mail.example", "王小明");
        }
        HomeActivity home = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Screens.settle(500);
        home.findViewById(R.id.btnEnter).performClick();
        // btnEnter opens the login dialog, which is then the newest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.AccountField)).setText(account);
        ((EditText) dialog.findViewById(R.id.PasswordField)).setText("pw1234");
        dialog.findViewById(R.id.btnLogin).performClick();
        // Settles for 1500 ms so the login reply has written the member's prefs before the menu is
        // opened.
        Screens.settle(1500);
        return m;
    }

    /** Presses the positive button of the dialog on top, as the user would. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settles briefly so whatever the button started or posted has run before the caller
        // asserts.
        Screens.settle(100);
    }

    static NewMultiOptionActivity openMenu() {
        // Settles for 1500 ms after opening so the menu's own requests, such as fetching messages,
        // have been answered.
        NewMultiOptionActivity menu = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewMultiOptionActivity.class));
        Screens.settle(1500);
        return menu;
    }

    /** The row of a page's service list, laid out. */
    static View row(NewMultiOptionActivity menu, int listId, int position) {
        // getChildAt counts only rows the ListView has laid out, from the first visible one. It
        // returns null for a position that is not laid out.
        ListView list = menu.findViewById(listId);
        return list.getChildAt(position);
    }

    @Test
    public void memberMenuGreetsPagesAndShowsNewMessages() {
        MemberService.Member m = login("M100");
        // After a member login the tests expect ErrorLogger.count to be 2; the guest paths use 1.
        assertEquals(2, ErrorLogger.count);
        // A message is queued for the member before the menu opens, so the menu's first request
        // finds it.
        MenuService.deliver(m.memberNo, "門診提醒");

        NewMultiOptionActivity menu = openMenu();
        assertTrue(((TextView) menu.findViewById(R.id.SaytoUsertitle)).getText().toString().startsWith("王小明"));
        // The menu's last request must carry the logged-in member's number as member_id.
        Map<String, String> sent = MenuService.requests.get(MenuService.requests.size() - 1);
        assertEquals(m.memberNo, sent.get("member_id"));
        assertTrue(AppState.debugMode);

        ViewPager pager = menu.findViewById(R.id.RootViewPager);
        // Three pages; the right arrow moves to page index 1 and makes the left arrow visible.
        assertEquals(3, pager.getAdapter().getCount());
        menu.findViewById(R.id.imgBtnRight).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.imgBtnLeft).getVisibility());

        // First list, first row: its middle toggle opens the registration buttons; A books by department.
        View row = row(menu, R.id.actionSlideExpandableListView1, 0);
        // The middle toggle expands the row and the settle lets it finish before buttonA is
        // pressed.
        row.findViewById(R.id.expandable_toggle_button2).performClick();
        Screens.settle(500);
        row.findViewById(R.id.buttonA).performClick();
        Activity web = Screens.next(menu);
        assertTrue(web instanceof WebviewActivity);
        WebView page = web.findViewById(R.id.GloblewebViewLink);
        assertEquals("https://apptest.example/apptest/category.php?locale=zh-Hant&hospaliasno=1", shadowOf(page).getLastLoadedUrl());
        // The department page is opened by POST. The body carries tokentype D2, the token from
        // AppState.notice and the member number, in that order.
        assertEquals("&tokentype=D2&tokenid=" + AppState.notice + "&memberno=" + m.memberNo, PostingWebView.postedBody(page));

        // Back asks a member to log out; confirming closes the menu.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void menuIconsOpenTheirScreens() {
        login("M101");
        NewMultiOptionActivity menu = openMenu();
        // Each row gives the icon id, the activity it must start and, when not null, the ending
        // the "url" extra must have. The WebiConActivity rows differ only by that ending.
        Object[][] icons = {
            {R.id.SettingButton, WebSettingActivity.class, null},
            {R.id.DetialphoneCallBtn, WebMyMessageActivity.class, null},
            {R.id.imgqrcode, app.norsavia.org.tw.QRCode.QRCodeActivity.class, null},
            {R.id.capdimg, WebCapdActivity.class, null},
            {R.id.imgrheum, WebRheumActivity.class, null},
            {R.id.imgsharedecision, WebShareDecisionActivity.class, null},
            {R.id.imgchildcare, WebiConActivity.class, "WFChildCare.aspx"},
            {R.id.caremgmtimg, WebiConActivity.class, "WFDMCenterMain.aspx"},
            {R.id.imgbeautycenter, WebiConActivity.class, "WebAppBeautyCenter/index.aspx"},
            {R.id.caresmartcomimg, WebiConActivity.class, "SmartCommunity/WFSmartComMain.aspx"},
            {R.id.entrancefastimg, WebiConActivity.class, "page/Inspection/list.aspx"},
            {R.id.lungblockimg, WebiConActivity.class, "lungblock/main.aspx"},
        };
        for (Object[] icon : icons) {
            menu.findViewById((Integer) icon[0]).performClick();
            Intent next = Screens.nextStarted(menu);
            assertEquals(((Class<?>) icon[1]).getName(), next.getComponent().getClassName());
            if (icon[2] != null) {
                assertTrue(next.getStringExtra("url").endsWith((String) icon[2]));
            }
        }
        // Signing: the consent dialog leads to the store page, or to the signing page once the app is there.
        menu.findViewById(R.id.sign).performClick();
        confirm();
        assertEquals("market://details?id=com.thinkcloud.tvscmuhiE", Screens.nextStarted(menu).getDataString());
        // Installing a PackageInfo with the app's package name makes the same press and consent
        // open WebSignExecuteActivity instead.
        PackageInfo signing = new PackageInfo();
        signing.packageName = "com.thinkcloud.tvscmuhiE";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(signing);
        menu.findViewById(R.id.sign).performClick();
        confirm();
        assertEquals(WebSignExecuteActivity.class.getName(), Screens.nextStarted(menu).getComponent().getClassName());
    }

    @Test
    public void guestJoinsThroughTheServiceList() {
        // A guest path: no login. The visitor button in the home dialog opens the menu directly.
        HomeActivity home = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Screens.settle(500);
        home.findViewById(R.id.btnEnter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnVisitor).performClick();
        NewMultiOptionActivity menu = Screens.next(home);
        Screens.settle(500);
        // Two right presses, each settled, reach the third page, index 2.
        menu.findViewById(R.id.imgBtnRight).performClick();
        Screens.settle(300);
        menu.findViewById(R.id.imgBtnRight).performClick();
        Screens.settle(500);

        // Third page, last row: "加入會員".
        row(menu, R.id.actionSlideExpandableListView3, 2).findViewById(R.id.expandable_toggle_button2).performClick();
        // Pressing the row's toggle first asks for confirmation; the agreement dialog follows.
        confirm();
        Dialog agreement = ShadowDialog.getLatestDialog();
        ((CheckBox) agreement.findViewById(R.id.applyAgreeCheckBox)).setChecked(true);
        // The agree button must be enabled once the box is checked.
        assertTrue(agreement.findViewById(R.id.applyAgreeBtn).isEnabled());
        agreement.findViewById(R.id.applyAgreeBtn).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.AccountField)).setText("J300");
        ((EditText) form.findViewById(R.id.NameField)).setText("林美");
        ((EditText) form.findViewById(R.id.EmailField)).setText("j300@mail.example");
        // The wheel is accepted without setting the field first, so the test reads back whatever
        // date it wrote. It only checks that the date has seven characters and that the server
        // stores exactly that text.
        form.findViewById(R.id.BirthDayField).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.AcceptBtn).performClick();
        String birthday = ((EditText) form.findViewById(R.id.BirthDayField)).getText().toString();
        assertEquals(7, birthday.length());

        form.findViewById(R.id.applyCreateBtn).performClick();
        Screens.settle(1500);
        MemberService.Member joined = MemberService.member("J300");
        assertEquals(birthday, joined.birthday);
        assertEquals("j300@mail.example", joined.email);
        // Creating the member closes the form and shows the success text in an AlertDialog.
        assertTrue(!form.isShowing());
        assertEquals(menu.getString(R.string.CreateNewMemberSuccessMessage),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void menuChecksTheMemberNumberItIsGiven() {
        // A member numbered "X..." may use dialysis outside the two demonstration hospitals, but not signing.
        MemberService.Member x = MemberService.addMember("M102", "pw1234", "1970/03/04", "m102@mail.example", "陳大文");
        // The member number is changed before login, so the login writes "X0042" into the prefs
        // the menu reads.
        x.memberNo = "X0042";
        login("M102");
        // Static state: it is set to the branch hospital here and put back to the general hospital
        // at the end, since other tests read the same field.
        AppUtils.selectedHospital = HospitalType.Beigang_branchHospital;
        NewMultiOptionActivity menu = openMenu();
        menu.findViewById(R.id.capdimg).performClick();
        assertEquals(WebCapdActivity.class.getName(), Screens.nextStarted(menu).getComponent().getClassName());
        menu.findViewById(R.id.sign).performClick();
        // Dialysis (capdimg) still opens for the X member, but signing only shows this toast and
        // starts nothing.
        assertEquals("非示範醫院總院病人無法執行此功能", ShadowToast.getTextOfLatestToast());
        AppUtils.selectedHospital = HospitalType.China_generalHospital;
    }
}
