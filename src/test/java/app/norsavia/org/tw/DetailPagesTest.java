/*
 * Opens DetialActivity with the category and who extras the service menu sends and checks what
 * each page shows. With DESCRIPTIONVIEW, who "1" and "2" select two different word pages, each
 * with its own toolbar title and bottom text. The first page also shows that the settings button
 * starts WebSettingActivity and that back finishes the page. Another category opens the plain
 * page, whose phone button shows a PhoneDialog.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.phone.PhoneDialog;
import app.service.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The detail pages, opened with the extras the service menu sends. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    /**
     * who may be null, as with the plain page, where putExtra stores a null string.
     */
    private static DetialActivity open(String category, String who) {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), DetialActivity.class)
                .putExtra("category", category).putExtra("who", who));
    }

    /**
     * Reads the text of a TextView on the page by id; it assumes the id exists on that layout.
     */
    private static String text(DetialActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void wordsPagesHostTheirFragmentsOthersThePlainPage() {
        // The default hospital is a static field, so it is set before any page is built and keeps
        // this value after the test.
        AppState.defaultHospital = HospitalType.China_generalHospital;
        // DESCRIPTIONVIEW with who "1" gives the first word page; its bottom text comes from the
        // chairman string resource.
        DetialActivity chairman = open("DESCRIPTIONVIEW", "1");
        assertEquals("董事長的話", text(chairman, R.id.DetialToolbarTitle));
        assertEquals(chairman.getString(R.string.chairmanbottomSectionDescription), text(chairman, R.id.bottomBlockText));
        // The settings button starts WebSettingActivity rather than finishing the page.
        chairman.findViewById(R.id.SettingButton).performClick();
        assertEquals(WebSettingActivity.class.getName(), shadowOf(chairman).getNextStartedActivity().getComponent().getClassName());
        chairman.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(chairman.isFinishing());

        // The same category with who "2" gives the second word page, with its own title and bottom
        // string.
        DetialActivity dean = open("DESCRIPTIONVIEW", "2");
        assertEquals("院長的話", text(dean, R.id.DetialToolbarTitle));
        assertEquals(dean.getString(R.string.deanbottomSectionDescription), text(dean, R.id.bottomBlockText));

        // A category that is not a word page gets the plain page, which carries the phone button.
        DetialActivity plain = open("OUTPATIENT_TIME", null);
        plain.findViewById(R.id.DetialphoneCallBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneDialog);
    }
}
