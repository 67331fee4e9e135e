/*
 * Opens NoticeVisitRegSystemActivity with the general hospital as default and walks its three
 * tabs. On each tab it checks the toolbar title and that the toolbar's settings, message and back
 * buttons start or finish the expected screens. The first tab's list is checked for the general
 * hospital's three outpatient-hour rows.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import app.service.AppState;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The outpatient, emergency and stay notices in their tab host, with their toolbars. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTabsTest {

    /**
     * Each tab sets its own toolbar title, so this is how the test tells which tab is shown.
     */
    private static String title(NoticeVisitRegSystemActivity screen) {
        return ((TextView) screen.findViewById(R.id.DetialToolbarTitle)).getText().toString();
    }

    @Test
    public void tabsShowHoursAndNoticesAndToolbarsRoute() {
        // AppState.defaultHospital is static and is set before the screen opens, because the
        // outpatient rows are checked against the general hospital.
        AppState.defaultHospital = HospitalType.China_generalHospital;
        NoticeVisitRegSystemActivity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NoticeVisitRegSystemActivity.class));
        Screens.settle(100);
        TabHost tabs = screen.findViewById(android.R.id.tabhost);

        // outpatient hours of the general hospital: three rows, each "time" with its clinics
        assertEquals("門診須知", title(screen));
        ListView hours = screen.findViewById(R.id.OutpatientTimelistView);
        assertEquals(3, hours.getAdapter().getCount());
        // Each adapter item is a Map; the third row's "time" entry is the evening session.
        assertEquals("18:00-21:00", ((Map) hours.getAdapter().getItem(2)).get("time"));
        screen.findViewById(R.id.SettingButton).performClick();
        // getNextStartedActivity consumes the recorded intent, so each press is checked against
        // its own start.
        assertEquals(WebSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Switching tabs needs a settle before the title changes.
        tabs.setCurrentTab(1);
        Screens.settle(100);
        assertEquals("急診須知", title(screen));
        screen.findViewById(R.id.DetialphoneCallBtn).performClick();
        assertEquals(WebMyMessageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        tabs.setCurrentTab(2);
        Screens.settle(100);
        assertEquals("住院須知", title(screen));
        screen.findViewById(R.id.SettingButton).performClick();
        assertEquals(WebSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Back on the toolbar finishes the tab screen itself.
        screen.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(screen.isFinishing());
    }
}
