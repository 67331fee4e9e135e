package gesture;

/**
 * Told by ShakeDetector when the device is shaken.
 */
public interface ShakeListener {
	public void onShakeDetected();
}
