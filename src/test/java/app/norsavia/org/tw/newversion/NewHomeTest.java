/*
 * Checks the home that opens after a member logs in: the bottom tabs, the expandable menu each tab
 * shows, taps on menu rows, the side drawer's hospital picker and the marquee text. Every test
 * calls login(), which adds the member if absent, logs in through HomeActivity's dialog and
 * returns the MainActivity it starts. The static helpers find the tab on screen and its list, tap
 * a flat list position and confirm the latest dialog. Menu content, marquee text and the recorded
 * queries come from static fields on AppMenuService, which the @Before step resets, so what one
 * test changes does not carry into the next.
 */
package app.norsavia.org.tw.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.Screens;
import app.norsavia.org.tw.WebSignExecuteActivity;
import app.norsavia.org.tw.WebiConActivity;
import app.norsavia.org.tw.newversion.activity.HomeActivity;
import app.norsavia.org.tw.newversion.activity.WebActivity;
import app.norsavia.org.tw.newversion.fragment.navtab.HealthInfoFragment;
import app.norsavia.org.tw.newversion.fragment.navtab.OtherFragment;
import app.service.AppState;
import core.ErrorLogger;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppMenuService;
import standin.MemberService;
import standin.StandInServer;

/** The newer home that a member login opens: tabs, their menus, the drawer, the marquee. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeTest {

    @Before
    public void server() throws Exception {
        StandInServer.start();
        // The tests below edit menu and menus (a refused status, a menu of their own for hospital
        // "6"), so both are put back before each test.
        AppMenuService.menu = AppMenuService.defaultMenu();
        AppMenuService.menus.clear();
    }

    /** Logs in through the home screen's login dialog; the reply "1" opens MainActivity. */
    public static MainActivity login(String account) {
        // Adds the member only when absent, so calling login twice with one account does not add
        // it twice.
        if (MemberService.member(account) == null) {
            MemberService.addMember(account, "pw1234", "1980/01/02", account + "@mail.example", "王小明");
        }
        HomeActivity home = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Screens.settle(500);
        // Empties the queue of activities the home screen has already started, so that
        // Screens.next(home) below picks up the one that the login starts.
        while (Screens.nextStarted(home) != null) {
        }
        home.findViewById(R.id.btnEnter).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.AccountField)).setText(account);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.PasswordField)).setText("pw1234");
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.rememberCheckBox)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin).performClick();
        // Gives the login call time to be answered before the started MainActivity is taken; the
        // second settle lets the new screen load its menu.
        Screens.settle(1500);
        MainActivity main = Screens.next(home);
        Screens.settle(1500);
        return main;
    }

    static Fragment shownTab(MainActivity main) {
        // The tab on screen sits two levels down: main_fragment holds nav_host_fragment, whose
        // child manager's primary navigation fragment is what the tests treat as the shown tab.
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment)
                .getChildFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static ExpandableListView tabList(MainActivity main) {
        return (ExpandableListView) shownTab(main).getView().findViewById(R.id.listView);
    }

    /** Taps the row at the flat position, as a finger on the list would. */
    static void tap(ExpandableListView list, int position) {
        // Flat positions count group rows plus the child rows of open groups. So after tap(list,
        // 0) opens group 0, position 1 is that group's first child. A fresh row view is built for
        // the click, and its id is set equal to the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Screens.settle(300);
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
    }

    @Test
    public void loginOpensTheFiveTabsOnHomeWithTheMemberMenu() {
        MainActivity main = login("N100");

        View bar = main.findViewById(R.id.nav_view);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("中國醫藥大學附設醫院", ((TextView) shownTab(main).getView().findViewById(R.id.tvTitle)).getText().toString());
        ExpandableListView list = tabList(main);
        // The default menu yields five groups; the next line checks the title of the first group
        // row.
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        assertEquals("門診服務", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // The last recorded GetUIItemList query must carry the logged-in account, which shows the
        // menu was fetched for this member.
        List<Map<String, String>> asked = AppMenuService.queries("GetUIItemList");
        assertEquals("N100", asked.get(asked.size() - 1).get("account"));

        // Switching to the other tab must show the same five-group menu there as well.
        main.findViewById(R.id.otherFragment).performClick();
        Screens.settle(300);
        assertTrue(shownTab(main) instanceof OtherFragment);
        assertEquals(5, tabList(main).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void menuItemsOpenTheirPageOrTab() {
        MainActivity main = login("N101");
        ExpandableListView list = tabList(main);

        tap(list, 0);
        // Flat position 0 is group 0, so the tap opens it rather than starting anything.
        assertTrue(list.isGroupExpanded(0));
        // Position 1 is group 0's first child, and it starts WebActivity with the title and URL it
        // carries as extras.
        tap(list, 1);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("門診時刻表", web.getStringExtra("TitleName"));
        assertEquals("https://webquery.example/MobileAPI/OpdSchedule.aspx", web.getStringExtra("WebUrl"));

        // Position 6 leads to a tab rather than a page: the shown tab becomes HealthInfoFragment.
        tap(list, 6);
        assertTrue(shownTab(main) instanceof HealthInfoFragment);
    }

    @Test
    public void closedItemsGuestsAndTheAppDialogs() {
        MainActivity main = login("N102");
        ExpandableListView list = tabList(main);
        tap(list, 0);

        // With group 0 open, position 5 is a closed item, so only a toast appears.
        tap(list, 5);
        assertEquals("暫停服務", ShadowToast.getTextOfLatestToast());

        // Drains the queue of started activities, so the null check below sees only what this tap
        // starts.
        while (Screens.nextStarted(main) != null) {
        }
        // With ErrorLogger.count at 1, the tap is refused with the non-member toast and no
        // activity starts. The count is set to 2 before the taps that follow.
        ErrorLogger.count = 1;
        tap(list, 2);
        assertEquals("非會員無法執行此功能，請先登入會員", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ErrorLogger.count = 2;

        tap(list, 3);
        confirm();
        assertEquals("market://details?id=com.cphealthcare.EHealthpay", Screens.nextStarted(main).getDataString());

        tap(list, 4);
        confirm();
        assertEquals("market://details?id=com.thinkcloud.tvscmuhiE", Screens.nextStarted(main).getDataString());
        // Once the package that row 4 names is installed, the same tap and confirm start
        // WebSignExecuteActivity instead of the store page.
        PackageInfo signing = new PackageInfo();
        signing.packageName = "com.thinkcloud.tvscmuhiE";
        shadowOf(main.getPackageManager()).installPackage(signing);
        tap(list, 4);
        confirm();
        assertEquals(WebSignExecuteActivity.class.getName(), Screens.nextStarted(main).getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void drawerPicksTheHospitalAndOpensItsPages() {
        // Builds a menu for hospital "6" whose first group is renamed, so the test can tell the
        // drawer menu was fetched for the hospital picked there.
        Map<String, Object> ownMenu = AppMenuService.defaultMenu();
        ((Map<String, Object>) ((List<?>) ownMenu.get("listResult")).get(0)).put("strName", "乙院區門診");
        AppMenuService.menus.put("6", ownMenu);
        MainActivity main = login("N103");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        Screens.settle(300);

        assertEquals("您好", ((TextView) main.findViewById(R.id.tvUser)).getText().toString());
        Spinner hospitals = main.findViewById(R.id.spinnerHospChoice);
        // The drawer's spinner lists 20 hospitals; selecting position 1 is expected to pick
        // hospital "6".
        assertEquals(20, hospitals.getAdapter().getCount());
        hospitals.setSelection(1);
        Screens.settle(1500);
        // The choice is kept in AppState.deviceType and in the hospaliasno setting, and the menu
        // is asked for again with hospno "6" and the same account.
        assertEquals("6", AppState.deviceType);
        assertEquals("6", AppState.settings.getString("hospaliasno", ""));
        List<Map<String, String>> asked = AppMenuService.queries("GetUIItemList");
        assertEquals("6", asked.get(asked.size() - 1).get("hospno"));
        assertEquals("N103", asked.get(asked.size() - 1).get("account"));

        ExpandableListView menu = main.findViewById(R.id.navigation_fragment).findViewById(R.id.listView);
        // Group 0 of the drawer menu now bears the name set in ownMenu, which shows menus.get("6")
        // was served.
        assertEquals("乙院區門診", ((TextView) menu.getExpandableListAdapter().getGroupView(0, false, null, menu)).getText().toString());
        tap(menu, 3);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("血糖量測", web.getStringExtra("TitleName"));
        assertTrue(web.getStringExtra("WebUrl").endsWith("WebAppDMCenter/page/Measurement.aspx"));
        // Opening a page from the drawer menu also closes the drawer.
        assertTrue(!drawer.isDrawerOpen(GravityCompat.START));

        // Position 5 of the drawer menu starts WebiConActivity, whose title travels in the extra
        // "title" rather than "TitleName".
        tap(menu, 5);
        Intent icon = shadowOf(main).getNextStartedActivity();
        assertEquals(WebiConActivity.class.getName(), icon.getComponent().getClassName());
        assertEquals("慢性病照護", icon.getStringExtra("title"));
    }

    @Test
    public void aRefusedMenuIsReportedAndNotShown() {
        // strStatus "0" makes the served menu a refusal: the tab then shows no groups, and two
        // error toasts are expected.
        AppMenuService.menu.put("strStatus", "0");
        MainActivity main = login("N105");
        assertEquals(0, tabList(main).getExpandableListAdapter().getGroupCount());
        assertTrue(ShadowToast.showedToast("資料讀取異常，請稍後重新再試。"));
        assertTrue(ShadowToast.showedToast("熱門資料抓取失敗"));
    }

    @Test
    public void marqueeShowsTheHospitalNotice() {
        // The marquee text is stored under key "1", which the test expects to be the hospital in
        // use at login.
        AppMenuService.marquees.put("1", "門診時間異動，請留意公告。");
        MainActivity main = login("N104");
        List<Map<String, String>> asked = AppMenuService.queries("GetMarquee");
        assertEquals("N104", asked.get(asked.size() - 1).get("account"));
        assertEquals("門診時間異動，請留意公告。",
                ((TextView) main.findViewById(R.id.marqueeTextView)).getText().toString());
    }
}
