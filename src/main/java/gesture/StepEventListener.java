package gesture;

/**
 * Told of each step the detector finds.
 */
public interface StepEventListener {
	public void onStep();
}
