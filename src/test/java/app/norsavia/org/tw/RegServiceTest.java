package app.norsavia.org.tw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import app.phone.PhoneDialog;
import helper.MapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The registration service screen, from the clock home's tiles. */
@RunWith(RobolectricTestRunner.class)
public class RegServiceTest {

    @Test
    public void menuMarqueeAndPhone() throws Exception {
        StandInServer.start();
        MapHelper.selectedType = 0; // as on a fresh start: no menu page chosen yet
        HomeClockActivity clock = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HomeClockActivity.class));
        clock.findViewById(R.id.generalUserBtn).performClick();
        AnimationHomeActivity home = Screens.next(clock);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        RegServiceActivity reg = Screens.next(home);

        // the marquee takes the text of the "omsg" broadcast (delivered, as Android does, with the
        // screen that registered the receiver as its context; Robolectric would pass its base)
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("omsg"))) {
            receiver.onReceive(reg, new Intent("omsg").putExtra("omsg", "今日門診異動"));
        }
        assertEquals("今日門診異動", ((TextView) reg.findViewById(R.id.marqueeTextView)).getText().toString());

        // "依醫師掛號" opens its page, titled by its link type
        ExpandableListView menu = reg.findViewById(R.id.RegSysExpandablelistView);
        menu.expandGroup(0);
        Screens.settle(100);
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        WebviewActivity page = Screens.next(reg);
        assertEquals("依醫師掛號", ((TextView) page.findViewById(R.id.DetialToolbarTitle)).getText().toString());
        assertEquals("https://apptest.hospital.example/apptest/doctor_search.php?locale=zh-Hant",
                shadowOf((WebView) page.findViewById(R.id.GloblewebViewLink)).getLastLoadedUrl());
        // "領藥進度查詢" has no page and opens nothing
        menu.expandGroup(1);
        Screens.settle(100);
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        assertNull(shadowOf(reg).getNextStartedActivity());

        // the phone button opens the hospital's numbers; back leaves
        reg.findViewById(R.id.DetialphoneCallBtn).performClick();
        Dialog phones = ShadowDialog.getLatestDialog();
        assertTrue(phones instanceof PhoneDialog && phones.isShowing());
        // without the CALL_PHONE grant a number only asks for it
        ((ListView) phones.findViewById(R.id.ArtificialList)).performItemClick(null, 0, 0);
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, shadowOf(reg).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(reg).getNextStartedActivity().getAction());
        phones.dismiss();
        reg.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(reg.isFinishing());
    }
}
