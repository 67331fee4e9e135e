/*
 * Turns accelerometer readings into steps and derived walking figures. onSensorChanged keeps a
 * smoothed magnitude and counts a step when a reading climbs THRESHOLD above it, at most once per
 * 250 ms. onStep then feeds the counter and cadence relay and updates the pending distance, speed
 * and calorie values. The screen binds, registers a listener and calls startCounting to get the
 * current values. onCreate takes a wake lock, which onDestroy releases.
 */
package app.norsavia.org.tw.WalkCounter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import gesture.GestureListener;
import gesture.SpeechSynthesizer;

/**
 * Counts steps from the accelerometer while the walk counter runs. Each step goes to StepCounter
 * (the count), StepsChangeRelay (the cadence) and three PedometerMessengers (distance, speed and
 * calories); the screen gets them through the listener it registers.
 */
public class StepService extends Service implements SensorEventListener {
	/**
	 * These fields are package-private, so other classes in this package, including the helpers
	 * built with this service, can read and write them.
	 */
	int stepCount;
	int cadence;
	GestureListener messenger;
	float pendingDistance;
	float pendingSpeed;
	float pendingCalories;
	SettingsHolder settings;
	PowerManager.WakeLock wakeLock;

	private final IBinder binder = new LocalBinder(this);
	private final ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver(this);
	private final StepsChangeRelay cadenceRelay = new StepsChangeRelay(this);
	private final PedometerMessenger distanceMessenger = new PedometerMessenger(this, 0);
	private final PedometerMessenger speedMessenger = new PedometerMessenger(this, 1);
	private final PedometerMessenger caloriesMessenger = new PedometerMessenger(this, 2);
	private SensorManager sensorManager;
	private Sensor sensor;
	private StepCounter stepCounter;

	// step detection: a step is a rise of the acceleration above its running mean by THRESHOLD
	private static final float THRESHOLD = 2.0f;
	private static final long MIN_STEP_MILLIS = 250;
	/**
	 * Starting the mean at gravity keeps a device at rest, reading about 9.81, from counting a
	 * step on its first samples.
	 */
	private float meanAcceleration = SensorManager.GRAVITY_EARTH;
	/**
	 * A step is counted only on the rising edge; the flag re-arms once the magnitude falls back
	 * below the mean, so one peak yields one step.
	 */
	private boolean above;
	/**
	 * Zero means no step yet; the first step then has no interval to derive a cadence from.
	 */
	private long lastStepTime;
	private long lastSpokenTime;

	@Override
	public void onCreate() {
		super.onCreate();
		settings = new SettingsHolder(PreferenceManager.getDefaultSharedPreferences(this));
		// This must come after the settings are created, because acquireWakeLock reads the
		// operation level from them.
		acquireWakeLock();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer, nothing is registered and no steps are ever counted.
		registerDetector(this);
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

		SpeechSynthesizer speaker = SpeechSynthesizer.getInstance();
		if (settings.prefs.getBoolean("speak", false)) {
			// The speaker is handed to StepCounter even when speech is off; it is only enabled and
			// initialised when the "speak" preference is set.
			speaker.setService(this);
			speaker.setEnabled(true);
			speaker.initialize();
		}
		stepCounter = new StepCounter(settings, speaker);
		stepCounter.addListener(new StepServiceAdapter(this));
		// The speech timer starts now, so the first announcement comes at least 60 seconds after
		// creation.
		lastSpokenTime = SystemClock.elapsedRealtime();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		unregisterDetector(this);
		// Releasing a wake lock that is not held throws, hence the isHeld check.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** The screen's callback; every later value goes to it. */
	public final void registerListener(GestureListener listener) {
		// Only one listener is kept, and a new registration replaces the old one.
		messenger = listener;
	}

	/** Reloads the settings and hands the current values to the registered listener. */
	public final void startCounting() {
		// Reloading here means changed units, step length or weight take effect from the next step
		// onward.
		settings.loadSettings();
		stepCounter.notifyListeners();
		if (messenger != null) {
			messenger.sendCadence(cadence);
		}
		distanceMessenger.dispatchPending();
		speedMessenger.dispatchPending();
		caloriesMessenger.dispatchPending();
	}

	/** In "wake_up" mode the screen is kept lit (dim), otherwise only the CPU. */
	final void acquireWakeLock() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		int flags = settings.prefs.getString("operation_level", "run_in_background").equals("wake_up")
				? PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				: PowerManager.PARTIAL_WAKE_LOCK;
		wakeLock = pm.newWakeLock(flags, "app.norsavia.org.tw:StepService");
		wakeLock.acquire();
	}

	static void registerDetector(StepService service) {
		if (service.sensor != null) {
			// SENSOR_DELAY_GAME asks for samples about every 20 ms, which is enough to resolve
			// individual steps.
			service.sensorManager.registerListener(service, service.sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	static void unregisterDetector(StepService service) {
		// This removes the service from every sensor it was registered for.
		service.sensorManager.unregisterListener(service);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
		// Exponential average with weight 0.1. Example: mean 9.81 and a reading of 12.5 give a new
		// mean of 10.08; since 12.5 exceeds 10.08 + 2 = 12.08, the reading is a step candidate.
		meanAcceleration = meanAcceleration * 0.9f + magnitude * 0.1f;
		if (!above && magnitude > meanAcceleration + THRESHOLD) {
			above = true;
			// sensor time: nanoseconds since boot
			long now = event.timestamp / 1000000;
			// The 250 ms gap caps counting at 4 steps per second, so vibration spikes are skipped.
			if (lastStepTime == 0 || now - lastStepTime >= MIN_STEP_MILLIS) {
				onStep(now);
			}
		} else if (above && magnitude < meanAcceleration) {
			above = false;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void onStep(long now) {
		long interval = lastStepTime == 0 ? 0 : now - lastStepTime;
		lastStepTime = now;
		stepCounter.onStep();
		if (interval > 0) {
			// Cadence in steps per minute. Example: 500 ms between steps gives 60000 / 500 = 120.
			// The interval > 0 guard avoids dividing by zero on the first step.
			cadenceRelay.onStepCountChanged((int) (60000 / interval));
		}
		// metric: step length in cm, distance in km, speed in km/h; imperial: inches, miles, mph
		float unitLength = settings.isMetric() ? settings.getStepLength() / 100000f : settings.getStepLength() / 63360f;
		distanceMessenger.setPendingValue(pendingDistance + unitLength);
		// Cadence times length per step gives distance per minute, and times 60 gives per hour.
		// Example: 120 × 0.0006 × 60 = 4.32 km/h.
		speedMessenger.setPendingValue(cadence * unitLength * 60);
		float weightKg = settings.isMetric() ? settings.getBodyWeight() : settings.getBodyWeight() * 0.4536f;
		float stepKm = settings.isMetric() ? unitLength : unitLength * 1.609f;
		// Example in metric: 60 × 0.708 × 0.0006 ≈ 0.0255 calories added per step.
		caloriesMessenger.setPendingValue(pendingCalories + weightKg * 0.708f * stepKm);
		// Steps are announced at most once every 60 seconds.
		if (now - lastSpokenTime >= 60000) {
			lastSpokenTime = now;
			stepCounter.announceSteps();
		}
	}
}
