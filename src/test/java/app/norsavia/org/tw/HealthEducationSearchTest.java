/*
 * Checks the health-education search: text typed into the search bar narrows the activity's items
 * to the titles that contain it, and tapping a row shows that title in a toast. The list has no
 * adapter until the first text change, which is why the items can be added after the screen opens
 * and still be searched.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The health-education search. The code names no source for its items (the field
 * "items" is only ever emptied), so the test gives the list the items such a source would.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthEducationSearchTest {

    @Test
    public void typingListsTheMatchesAndATapShowsTheItem() {
        SearchHealthEducationActivity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SearchHealthEducationActivity.class));
        Screens.settle(300);
        ListView list = screen.findViewById(R.id.HealthEducationlistView);
        // Before any typing the list has no adapter at all, so getCount could not be called yet.
        assertNull(list.getAdapter());
        // The items go straight into the activity's public list; the filter built on the next text
        // change reads them.
        screen.items.addAll(Arrays.asList("糖尿病飲食衛教", "高血壓衛教", "糖尿病足部照護"));

        ((EditText) screen.findViewById(R.id.Searchbar)).setText("糖尿病");
        Screens.settle(300);
        // Two of the three titles contain the typed text. Matches keep their item order, so the
        // third item is the second match, at row 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("糖尿病足部照護", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.CeiltitleItem)).getText().toString());
        // The tapped row's title becomes the toast text.
        list.performItemClick(null, 1, 1);
        assertEquals("糖尿病足部照護", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.Searchbar)).setText("高血壓");
        Screens.settle(300);
        // The new text replaces the earlier filter, and only one title matches.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("高血壓衛教", ShadowToast.getTextOfLatestToast());
    }
}
