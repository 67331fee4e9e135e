/*
 * Opens AnimationHomeActivity and clicks its tiles by child position, checking the screen each one
 * starts. Screens.open turns a started intent into the real screen, so the hospital info, news and
 * medication screens are each driven further. Hospital info turns through its notices and finishes
 * on back; the last tile finishes the home itself.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.norsavia.org.tw.util.PrismFlipper;
import core.ErrorLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tiles of the home behind the clock and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    /**
     * The tiles are the first child of the first child of the content view, so the tile index is
     * its position in that group, and any change to the layout nesting shifts every index.
     */
    private static ViewGroup tiles(AnimationHomeActivity home) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /**
     * Clicks the tile at position mode and returns the intent it started.
     */
    private static Intent tile(AnimationHomeActivity home, int mode) {
        tiles(home).getChildAt(mode).performClick();
        return Screens.nextStarted(home);
    }

    @Test
    public void tilesOpenTheirScreens() {
        // The static ErrorLogger counter is set to 1 before the home opens.
        ErrorLogger.count = 1;
        AnimationHomeActivity home = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AnimationHomeActivity.class));

        // hospital info turns through its notices every 5 s; back closes it
        HospitalInfoActivity info = Screens.open(tile(home, 3));
        String[] notices = info.getResources().getStringArray(R.array.hospital_info_messages);
        PrismFlipper flipper = info.findViewById(R.id.BannerviewFlipper);
        // After 10.5 s the flipper shows the notice at index 1 of hospital_info_messages.
        Screens.settle(10500);
        assertEquals(notices[1], ((TextView) flipper.getCurrentView()).getText().toString());
        info.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(info.isFinishing());

        NewInfoActivity news = Screens.open(tile(home, 4));
        news.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(news.isFinishing());

        // The tile at position 8 opens the medication manager, whose voice button starts speech
        // recognition.
        MedicationManagerActivity medication = Screens.open(tile(home, 8));
        medication.findViewById(R.id.VoiceSearchBtn).performClick();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(medication).getNextStartedActivityForResult().intent.getAction());

        // Tiles 7 and 2 are only checked by the class of the screen they start.
        assertEquals(HealthEducationActivity.class.getName(), tile(home, 7).getComponent().getClassName());
        assertEquals(RegServiceActivity.class.getName(), tile(home, 2).getComponent().getClassName());

        // a guest leaves without being asked
        tiles(home).getChildAt(tiles(home).getChildCount() - 1).performClick();
        assertTrue(home.isFinishing());
    }
}
