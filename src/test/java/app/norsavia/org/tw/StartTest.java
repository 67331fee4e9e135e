/*
 * Drives the launcher's splash on Robolectric's paused main looper, moving its clock by hand to
 * pin down when the splash hands over. One test destroys the splash before its delay and checks
 * that nothing starts. The other finds nothing started at 1.1 s and the home screen's intent by
 * 1.3 s, then builds that screen from the same intent to read its hospital spinner.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import app.norsavia.org.tw.newversion.activity.HomeActivity;
import app.norsavia.org.tw.splash.SystemChoiceInitialActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** The app's start: the launcher's splash passes after 1.2 s and the home screen opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void aSplashLeftBeforeItsDelayOpensNothing() {
        // setup() takes the splash through create, start and resume; pause, stop and destroy then
        // follow before any of the clock has run.
        ActivityController<SystemChoiceInitialActivity> splash = Robolectric.buildActivity(SystemChoiceInitialActivity.class).setup();
        splash.pause().stop().destroy();
        // 1300 ms is past the 1.2 s delay, so any hand-over that outlived destroy would have
        // started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void splashOpensHomeWithTheHospitalList() throws Exception {
        StandInServer.start();
        Activity splash = Robolectric.buildActivity(SystemChoiceInitialActivity.class).setup().get();
        // 1100 ms, then 200 more for 1300 in all, straddles the 1.2 s mark: nothing started at the
        // first check, the home intent at the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // created, not yet resumed: onResume asks the server for its list (HomeServicesTest)
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).create().get();
        Spinner hospitals = home.findViewById(R.id.spinnerHospChoice);
        // The spinner already holds 20 hospitals after create alone, with the first of them as its
        // selection.
        assertEquals(20, hospitals.getAdapter().getCount());
        assertEquals("中國醫藥大學附設醫院", hospitals.getSelectedItem());
    }
}
