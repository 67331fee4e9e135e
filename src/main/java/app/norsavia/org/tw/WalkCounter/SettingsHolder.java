package app.norsavia.org.tw.WalkCounter;

import android.content.SharedPreferences;

/**
 * The walk counter's settings in the default preferences: whether the step service runs, the
 * display mode and its goal (2 steps, 3 distance), and the units, step length and body weight the
 * service counts with.
 */
public final class SettingsHolder {
	public final SharedPreferences prefs;

	private boolean metric;
	private float stepLength;
	private float bodyWeight;
	private int displayMode;
	private float stepsGoal;
	private float distanceGoal;

	public SettingsHolder(SharedPreferences prefs) {
		this.prefs = prefs;
		loadSettings();
	}

	public final boolean isServiceRunning() {
		return prefs.getBoolean("service_running", false);
	}

	/** A new start is one more than ten minutes after the screen was last left. */
	public final boolean shouldStartService() {
		return prefs.getLong("last_seen", 0) < System.currentTimeMillis() - 1000 * 60 * 10;
	}

	public final void saveRunningState(boolean running) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("service_running", running);
		editor.putLong("last_seen", System.currentTimeMillis());
		editor.commit();
	}

	public final void saveDisplaySettings(int mode, float goal) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("display_mode", mode);
		if (mode == 2) {
			editor.putFloat("steps_goal", goal);
		} else if (mode == 3) {
			editor.putFloat("distance_goal", goal);
		}
		editor.commit();
	}

	/** Units, step length (cm or in) and body weight (kg or lb), as the preference screens keep them. */
	public final void loadSettings() {
		metric = prefs.getString("units", "metric").equals("metric");
		stepLength = readFloat("step_length", metric ? "60" : "24");
		bodyWeight = readFloat("body_weight", metric ? "60" : "130");
	}

	private float readFloat(String key, String fallback) {
		try {
			return Float.parseFloat(prefs.getString(key, fallback).trim());
		} catch (NumberFormatException e) {
			return Float.parseFloat(fallback);
		}
	}

	public final void loadDisplayOptions() {
		displayMode = prefs.getInt("display_mode", 2);
		stepsGoal = prefs.getFloat("steps_goal", 10000);
		distanceGoal = prefs.getFloat("distance_goal", 5);
	}

	public final int getDisplayMode() {
		return displayMode;
	}

	public final float getStepsGoal() {
		return stepsGoal;
	}

	public final float getDistanceGoal() {
		return distanceGoal;
	}

	public final boolean isMetric() {
		return metric;
	}

	public final float getStepLength() {
		return stepLength;
	}

	public final float getBodyWeight() {
		return bodyWeight;
	}
}
