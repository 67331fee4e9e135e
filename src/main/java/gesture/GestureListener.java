package gesture;

/**
 * Callbacks of the step service to the walk counter screen: step count, cadence, distance, speed
 * and calories.
 */
public interface GestureListener {
	
	public void sendCadence (int cadence); 
	
	public void sendCalories (float calories);
	
	public void sendDistance (float distance);
	
	public void sendSpeed(float speed);
	
	public void sendStepCount (int steps);	
}
