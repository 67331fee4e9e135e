package gesture;

/**
 * Callbacks for shake, acceleration, roll, pitch and orientation updates.
 */
public interface GestureListener {
	
	public void onShake (int shaking_value); 
	
	public void onAcceleration (float accel);
	
	public void onRoll (float roll);
	
	public void onPitch(float pitch);
	
	public void onOrientation (int orientation);	
}
