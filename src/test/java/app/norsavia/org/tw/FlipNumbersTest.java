package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ClinicService;
import standin.StandInServer;

/** The clinic numbers, polled from the app server and shown on flip counters. */
@RunWith(RobolectricTestRunner.class)
public class FlipNumbersTest {

    /** The number a row's counter shows once its cards have flipped: hundreds, tens, ones, 0 included. */
    private static String shown(ListView list, int row) {
        View cell = list.getChildAt(row);
        StringBuilder digits = new StringBuilder();
        for (int id : new int[] {R.id.widget_flipmeter_spinner_100, R.id.widget_flipmeter_spinner_10, R.id.widget_flipmeter_spinner_1}) {
            View digit = cell.findViewById(id);
            ImageView upper = digit.findViewById(R.id.FlipMeterSpinner_image_front_upper);
            ImageView lower = digit.findViewById(R.id.FlipMeterSpinner_image_front_lower);
            // a digit card without its images takes no room on the board
            digits.append(upper.getDrawable() == null || lower.getDrawable() == null ? "" : upper.getTag());
        }
        return digits.toString();
    }

    @Test
    public void pollShowsTheCalledNumbersAndPollsAgain() throws Exception {
        StandInServer.start();
        ClinicService.call("12", "7", "135");
        RealtimeFlipNumberActivity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), RealtimeFlipNumberActivity.class));
        // the cards flip one step at a time (a row rebound mid-flip goes once round)
        Screens.settle(9500);
        ListView list = screen.findViewById(R.id.RealtimeFliplistView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("012", shown(list, 0));
        assertEquals("007", shown(list, 1));

        // the next poll (every 10 s) shows the numbers called since
        ClinicService.call("13", "8");
        Screens.settle(11500);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("013", shown(list, 0));
        assertEquals("008", shown(list, 1));

        screen.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(screen.isFinishing());
    }
}
