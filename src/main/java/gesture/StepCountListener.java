package gesture;

/**
 * Told of a new cadence (steps per minute).
 */
public interface StepCountListener {
	public void onStepCountChanged(int value);
}
