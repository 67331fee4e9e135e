/*
 * Exercises WalkCounterActivity and StepService under Robolectric with a shadow accelerometer.
 * setUp registers the sensor, and hostStepService builds the service and registers its binder, so
 * the screen's bindService reaches that same instance; it has to run before any screen is built.
 * walk feeds accelerometer jolts and advances the main looper between them. The tests read the
 * count from the progress wheel's text and the screen's fields. Settings in the default
 * SharedPreferences (units, speech, step length, body weight, operation level) are written before
 * the service is created.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.speech.tts.TextToSpeech;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import app.norsavia.org.tw.ProgressWheel.ProgressWheel;
import app.norsavia.org.tw.WalkCounter.Preference.BodyWeightPreference;
import app.norsavia.org.tw.WalkCounter.Preference.StepLengthPreference;
import app.norsavia.org.tw.WalkCounter.StepService;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The walk counter screen and its step service, fed by the host's accelerometer. */
@RunWith(RobolectricTestRunner.class)
public class WalkCounterTest {

    Application app;
    SharedPreferences prefs;
    Sensor accelerometer;
    /**
     * Shared by the helpers; service is null until hostStepService runs.
     */
    StepService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Robolectric's SensorManager has no accelerometer of its own, so one is made and added
        // for the service to find.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(accelerometer);
    }

    SensorManager sensors() {
        return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    /** The host: the service that the screen starts and binds, created on its first start. */
    void hostStepService() {
        service = Robolectric.buildService(StepService.class).create().get();
        // onBind(null) hands over the service's binder, which Robolectric then returns to any
        // bindService for StepService's component, so screen and test share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class), service.onBind(null));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Steps as the phone feels them: a jolt above gravity, then as far below, half a second apart. */
    void walk(int steps) {
        for (int i = 0; i < steps; i++) {
            // 13 is 3.2 above gravity's 9.8 and 6.6 is 3.2 below; with 250 ms after each half, one
            // peak-and-trough pair is one step every 0.5 s, 120 a minute.
            for (float g : new float[] {13f, 6.6f}) {
                SensorEvent event = SensorEventBuilder.newBuilder().setSensor(accelerometer)
                        .setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] {0f, 0f, g}).build();
                shadowOf(sensors()).sendSensorEventToListeners(event);
                idle(250);
            }
        }
    }

    static String wheel(WalkCounterActivity screen) {
        ProgressWheel wheel = screen.findViewById(R.id.progressWheel);
        // The wheel keeps its lines in a private textLines array, read by reflection and joined
        // with newlines.
        return String.join("\n", (String[]) ReflectionHelpers.getField(wheel, "textLines"));
    }

    @Test
    public void stepsFedByTheAccelerometerShowOnTheScreen() {
        hostStepService();
        WalkCounterActivity screen = Robolectric.buildActivity(WalkCounterActivity.class).setup().get();
        assertEquals(StepService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(sensors()).hasListener(service, accelerometer));

        walk(10);
        assertEquals("10", wheel(screen));
        assertEquals(10, screen.stepCount);
        // messages 2-5: cadence (steps a minute), distance (km), speed (km/h), calories; 60 cm steps
        assertEquals(120, screen.lastSteps);
        // 10 steps of 60 cm make 6 m, so calorieValue holds 0.006 (km); 120 steps a minute * 0.6 m
        // * 60 = 4320 m an hour, the 4.32 in distanceValue (km/h).
        assertEquals(0.006f, screen.calorieValue, 0.0015f);
        assertEquals(4.32f, screen.distanceValue, 0.005f);
        // counterMode carries the calories, 0 after these 6 m.
        assertEquals(0, screen.counterMode);
    }

    @Test
    public void aClearedStepLengthOrWeightCountsWithTheDefaults() {
        // An empty step length and a non-numeric weight must fall back to the defaults, giving the
        // same 0.006 km and 4.32 km/h as the 60 cm test above.
        prefs.edit().putString("step_length", "").putString("body_weight", "abc").commit();
        hostStepService();
        WalkCounterActivity screen = Robolectric.buildActivity(WalkCounterActivity.class).setup().get();
        walk(10);
        assertEquals(0.006f, screen.calorieValue, 0.0015f);
        assertEquals(4.32f, screen.distanceValue, 0.005f);
    }

    @Test
    public void weightAndStepLengthInPoundsAndInchesAndTheSpokenCount() {
        prefs.edit().putString("units", "imperial").putBoolean("speak", true).putBoolean("tell_steps", true)
                .putInt("display_mode", 2).putFloat("steps_goal", 8000f).commit();
        // Marks US English as available, so the service's speech engine can take that language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        hostStepService();
        // the host's speech engine is ready
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ActivityController<WalkCounterActivity> controller = Robolectric.buildActivity(WalkCounterActivity.class).setup();
        // the two preferences, as a preference screen holds them
        PreferenceManager manager = ReflectionHelpers.callConstructor(PreferenceManager.class,
                ClassParameter.from(Activity.class, controller.get()), ClassParameter.from(int.class, 0));
        PreferenceScreen screen = manager.createPreferenceScreen(controller.get());
        EditTextPreference weight = new BodyWeightPreference(controller.get(), null);
        EditTextPreference length = new StepLengthPreference(controller.get(), null);
        weight.setKey("body_weight");
        length.setKey("step_length");
        screen.addPreference(weight);
        screen.addPreference(length);
        // onClick is protected, so it is called by reflection; it opens the preference's dialog,
        // whose title and unit message follow the imperial setting.
        ReflectionHelpers.callInstanceMethod(weight, "onClick");
        assertEquals("體重", weight.getDialogTitle());
        assertEquals("磅", weight.getDialogMessage());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        weight.setText("200");
        ReflectionHelpers.callInstanceMethod(length, "onClick");
        assertEquals("英吋", length.getDialogMessage());
        length.setText("40");
        // The first screen goes away, so the walk below is counted by a fresh screen that reads
        // the new weight and length.
        controller.pause().stop().destroy();

        WalkCounterActivity walking = Robolectric.buildActivity(WalkCounterActivity.class).setup().get();
        walk(50);
        // 40 in steps at 120 a minute: 4.55 mph; 200 lb (90.7 kg) * 0.708 * 0.051 km: 3 calories
        assertEquals(4.545f, walking.distanceValue, 0.01f);
        assertEquals(3, walking.counterMode);
        // After a minute of idle clock, one more step brings the total to 51, and the last spoken
        // text carries that total.
        idle(60000);
        walk(1);
        assertEquals("51 steps", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // the display mode and its goal stay as kept
        Robolectric.buildActivity(WalkCounterActivity.class).setup().pause();
        // Setting up and pausing a new screen must leave display_mode 2 and the 8000-step goal as
        // the preferences held them.
        assertEquals(2, prefs.getInt("display_mode", 0));
        assertEquals(8000f, prefs.getFloat("steps_goal", 0), 0);
    }

    @Test
    public void countingGoesOnWhileTheScreenIsLeftAndAfterTheScreenTurnsOff() {
        // With operation_level wake_up, a screen-off broadcast must swap the service's wake lock
        // for a held one, as checked below.
        prefs.edit().putString("operation_level", "wake_up").commit();
        hostStepService();
        ActivityController<WalkCounterActivity> first = Robolectric.buildActivity(WalkCounterActivity.class).setup();
        walk(3);
        first.pause().stop().destroy();
        // Destroying the screen leaves service_running true and the service still counting, so the
        // two steps taken with no screen still count.
        assertTrue(prefs.getBoolean("service_running", false));
        walk(2);

        WalkCounterActivity again = Robolectric.buildActivity(WalkCounterActivity.class).setup().get();
        // 3 + 2 = 5: the new screen shows the count the service kept while no screen was up.
        assertEquals("5", wheel(again));

        PowerManager.WakeLock before = ShadowPowerManager.getLatestWakeLock();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        // The old lock is released and a new held one takes its place; the listener must still be
        // registered, so one more step makes 6.
        assertNotSame(before, ShadowPowerManager.getLatestWakeLock());
        assertFalse(before.isHeld());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(shadowOf(sensors()).hasListener(service, accelerometer));
        walk(1);
        assertEquals("6", wheel(again));
    }
}
