/*
 * Opens the older MultiOptionActivity as a guest (ErrorLogger.count set to 1) and checks its clock
 * and date. It then opens and closes the animated submenus of three main buttons, checking the
 * activity each sub-button starts and the MapHelper function the booking sub-button selects. It
 * ends with the back button finishing the menu without a prompt.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import core.ErrorLogger;
import helper.MapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older button menu, its clock, its animated submenus and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class OlderMenuTest {

    /**
     * Presses a button and returns the class name of the activity the press started; it expects
     * one to have started.
     */
    private static String opened(MultiOptionActivity menu, int button) {
        menu.findViewById(button).performClick();
        return Screens.nextStarted(menu).getComponent().getClassName();
    }

    @Test
    public void clockSubmenusAndTheirScreens() {
        // ErrorLogger.count is 1 for a guest here, which lets Back finish the menu without the
        // member's logout prompt.
        ErrorLogger.count = 1;
        MultiOptionActivity menu = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MultiOptionActivity.class));
        Screens.settle(600);
        assertTrue(((TextView) menu.findViewById(R.id.TimeDisplaytitle)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(((TextView) menu.findViewById(R.id.DateDisplaytitle)).getText().toString().contains("星期"));

        // booking: its submenu drops open; a sub-button goes through MapHelper to the web page
        menu.findViewById(R.id.Btn5).performClick();
        // The submenu animates open, so the test settles for 1000 ms before its sub-buttons can be
        // found and clicked.
        Screens.settle(1000);
        assertEquals(WebviewActivity.class.getName(), opened(menu, R.id.RegisterSystemsubbutton1));
        assertEquals(4, MapHelper.selectedFunction);
        // A second press closes the submenu. After the settle, its sub-button is no longer in the
        // view tree, so findViewById returns null.
        menu.findViewById(R.id.Btn5).performClick();
        Screens.settle(1000);
        assertNull(menu.findViewById(R.id.RegisterSystemsubbutton1));

        // hospital info: the notices and the extension search
        menu.findViewById(R.id.Btn1).performClick();
        Screens.settle(1000);
        assertEquals(NoticeVisitRegSystemActivity.class.getName(), opened(menu, R.id.HospitalInfosubbutton2));
        assertEquals(SearchServicePhoneActivity.class.getName(), opened(menu, R.id.HospitalInfosubbutton3));
        // Hospital info is closed again before the health-education submenu is opened.
        menu.findViewById(R.id.Btn1).performClick();
        Screens.settle(1000);

        // health education: the search
        menu.findViewById(R.id.Btn11).performClick();
        Screens.settle(1000);
        assertEquals(SearchHealthEducationActivity.class.getName(), opened(menu, R.id.HealthEducationsubbutton1));

        // a guest leaves without being asked
        menu.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(menu.isFinishing());
    }
}
