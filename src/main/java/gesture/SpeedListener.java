package gesture;

/**
 * Takes a new speed value and passes the pending one on.
 */
public interface SpeedListener {
	public void setPendingValue(float value);

	public void dispatchPending();
}
