/*
 * Follows the main menu from the new-version HomeActivity, entered as a visitor, into its
 * expandable service rows. The test runs on a 360x1600 dp screen, and the rows are fetched with
 * getChildAt, which only returns children the list has laid out. The hospital-numbers button
 * requests CALL_PHONE with request code 201. Once the test grants it and calls
 * onRequestPermissionsResult itself, a PhoneDialog lists the numbers. Each dial is read back from
 * the next intent the menu starts.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import app.norsavia.org.tw.newversion.activity.HomeActivity;
import app.phone.PhoneDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The main menu's service entries: the hospital's numbers (after CALL_PHONE), the extension search, the notices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HospitalPhonesTest {

    /**
     * Returns the part of the started tel data after the scheme, for example "(00)55500001", so
     * the extension comma can be compared directly.
     */
    private static String dialled(NewMultiOptionActivity menu) {
        return Screens.nextStarted(menu).getData().getSchemeSpecificPart();
    }

    @Test
    public void numbersAfterThePermissionAndTheServiceEntries() throws Exception {
        StandInServer.start();
        HomeActivity home = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Screens.settle(500);
        // Enter shows a dialog, and its visitor button opens NewMultiOptionActivity without a
        // login.
        home.findViewById(R.id.btnEnter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnVisitor).performClick();
        NewMultiOptionActivity menu = Screens.next(home);
        Screens.settle(500);

        // first list, first row, its first toggle: the service buttons
        View row = ((ListView) menu.findViewById(R.id.actionSlideExpandableListView1)).getChildAt(0);
        // The toggle expands the row so its service buttons can be clicked; settle lets the
        // expansion finish.
        row.findViewById(R.id.expandable_toggle_button).performClick();
        Screens.settle(500);
        row.findViewById(R.id.buttonB).performClick();
        assertEquals(SearchServicePhoneActivity.class.getName(), Screens.nextStarted(menu).getComponent().getClassName());

        // the numbers ask for CALL_PHONE first (request 201); granted, they show
        row.findViewById(R.id.buttonC).performClick();
        // Pressing buttonC only requests CALL_PHONE, with code 201; no dialog appears yet.
        assertEquals(201, shadowOf(menu).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not deliver the permission result by itself, so the test grants the
        // permission and then calls the callback with code 201.
        menu.onRequestPermissionsResult(201, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Dialog phones = ShadowDialog.getLatestDialog();
        assertEquals(PhoneDialog.class, phones.getClass());
        ListView voice = phones.findViewById(R.id.VoiceList);
        ListView operator = phones.findViewById(R.id.ArtificialList);
        // Both lists in the dialog are given explicit bounds before their rows are clicked; each
        // click is passed a row view built by the adapter.
        voice.layout(0, 0, 360, 2000);
        operator.layout(0, 0, 360, 200);

        // The first operator row dials a number with no extension.
        operator.performItemClick(operator.getAdapter().getView(0, null, operator), 0, 0);
        assertEquals("(00)55500007", dialled(menu));
        voice.performItemClick(voice.getAdapter().getView(0, null, voice), 0, 0);
        assertEquals("(00)55500001", dialled(menu));
        // an extension row relabels itself and dials its number with the extension, each time
        View pharmacy = voice.getAdapter().getView(5, null, voice);
        voice.performItemClick(pharmacy, 5, 0);
        assertEquals("(00)55500006,3154", dialled(menu));
        voice.performItemClick(pharmacy, 5, 0);
        assertEquals("(00)55500006,3154", dialled(menu));
        phones.dismiss();

        // third row: the notices
        row = ((ListView) menu.findViewById(R.id.actionSlideExpandableListView1)).getChildAt(2);
        row.findViewById(R.id.expandable_toggle_button).performClick();
        Screens.settle(500);
        row.findViewById(R.id.buttonC).performClick();
        assertEquals(NoticeVisitRegSystemActivity.class.getName(), Screens.nextStarted(menu).getComponent().getClassName());
    }
}
