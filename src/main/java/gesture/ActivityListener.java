package gesture;

/**
 * Takes a new distance or calories value and passes the pending one on.
 */
public interface ActivityListener {
	public void setPendingValue(float value);

	public void dispatchPending();
}
