package gesture;

/**
 * Asked to announce the step count aloud.
 */
public interface StepDisplayListener {
	public void announceSteps();
}
