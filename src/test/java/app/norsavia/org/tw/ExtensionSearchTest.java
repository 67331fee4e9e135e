/*
 * Checks the extension search the main menu opens: a list of 18 rows read from the telephone
 * asset, narrowed by typed text, a building spinner, a category spinner and voice input together.
 * Each filter change is followed by Screens.settle before the row count is read. Tapping a row
 * first asks for CALL_PHONE and dials only once that permission is granted. The dial string is
 * either the switchboard number plus the extension or a full number as it stands.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import core.ErrorLogger;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/** The extension search over assets/telephone.xml, as the main menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionSearchTest {

    /**
     * Builds the row view from the adapter instead of reading a laid-out child, so it works
     * whether or not the list has been drawn.
     */
    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.CeiltextViewTitle)).getText().toString();
    }

    @Test
    public void typingSpinnersVoiceAndTapDial() throws Exception {
        StandInServer.start();
        // The static ErrorLogger counter is reset to 0 before the screen opens.
        ErrorLogger.count = 0;
        SearchServicePhoneActivity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SearchServicePhoneActivity.class));
        Screens.settle(500);
        ListView list = screen.findViewById(R.id.telephonelistView);
        // With no text and no spinner choice, all 18 rows are listed.
        assertEquals(18, list.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.SearchTelEditText)).setText("病房");
        Screens.settle(500);
        // The typed text alone narrows the list to 3 rows.
        assertEquals(3, list.getAdapter().getCount());

        // building "第一醫療大樓" (position 2) keeps its one ward
        ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(2);
        // The building filter applies on top of the text, so 3 rows drop to 1.
        Screens.settle(500);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("7A病房", title(list, 0));

        // a row tap first asks for CALL_PHONE; granted, it dials the switchboard plus the extension
        list.performItemClick(null, 0, 0);
        // Without CALL_PHONE the tap starts only the permission request activity and places no
        // call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The same tap, after the grant, places the call.
        list.performItemClick(null, 0, 0);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The switchboard number "(00)12345678" and the extension "3120" are joined by a comma,
        // giving "(00)12345678,3120".
        assertEquals("(00)12345678,3120", call.getData().getSchemeSpecificPart());

        // back to all buildings; category "診間" (position 4) and voice input "門診"
        ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(0);
        ((Spinner) screen.findViewById(R.id.spinner2)).setSelection(4);
        // The building filter is cleared and the category filter set before the voice search, so
        // both feed the next count.
        Screens.settle(300);
        screen.findViewById(R.id.VoiceSearchBtn).performClick();
        ShadowActivity.IntentForResult voice = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        // The recognizer is started for a result with request code 1234, which receiveResult must
        // answer.
        assertEquals(1234, voice.requestCode);
        ArrayList<String> heard = new ArrayList<>();
        heard.add("門診");
        // The first entry of EXTRA_RESULTS goes into the search field, as if it had been typed.
        shadowOf(screen).receiveResult(voice.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        Screens.settle(500);
        assertEquals("門診", ((EditText) screen.findViewById(R.id.SearchTelEditText)).getText().toString());
        // Category position 4 together with the heard text leaves 3 rows.
        assertEquals(3, list.getAdapter().getCount());

        // a full number is dialled as it is
        list.performItemClick(null, 2, 0);
        // Row 2 holds a full number, so it is dialled as tel:0412345678 with no switchboard prefix
        // or comma.
        assertEquals("tel:0412345678", shadowOf(screen).getNextStartedActivity().getData().toString());
    }
}
