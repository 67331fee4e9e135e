/*
 * Turns pedometer readings into Handler messages for the pedometer screen, and on the service side
 * records a pending distance, speed or calorie value and forwards it. Each send method posts to
 * the screen's uiHandler a message whose what code names the reading: 1 steps, 2 cadence, 3
 * distance, 4 speed, 5 calories. The kind field, fixed at construction, picks which pending field
 * setPendingValue writes and which value dispatchPending resends through the service's messenger.
 */
package app.norsavia.org.tw.WalkCounter;

import android.content.ContextWrapper;

import app.norsavia.org.tw.WalkCounterActivity;

import gesture.ActivityListener;
import gesture.GestureListener;
import gesture.SpeedListener;

/** Posts values to the pedometer screen, or stores pending values in the service depending on kind. **/
final class PedometerMessenger implements SpeedListener, ActivityListener, GestureListener {

	public final int kind;
	
	final ContextWrapper owner;
	
	/**
	 * The send methods need owner to be the pedometer screen, WalkCounterActivity; setPendingValue
	 * and dispatchPending need it to be a StepService.
	 */
	public PedometerMessenger(ContextWrapper owner, int type) {
		
		this.kind = type;
		this.owner = owner;
	}
	
	@Override
	public final void sendStepCount(int value) {
		WalkCounterActivity pedometer = (WalkCounterActivity)this.owner;
		pedometer.uiHandler.sendMessage(pedometer.uiHandler.obtainMessage(1, value, 0));
	}
	
	@Override
	public final void sendSpeed(float value) {
		WalkCounterActivity pedometer = (WalkCounterActivity)this.owner;
		// Floats travel in the int arg1 scaled by 1000 and truncated, so 1.2345 becomes 1234 and
		// three decimal places survive.
		pedometer.uiHandler.sendMessage(pedometer.uiHandler.obtainMessage(4, (int) (value * 1000.0F), 0));
	}
	
	@Override
	public final void sendDistance(float value) {
		WalkCounterActivity pedometer = (WalkCounterActivity)this.owner;
		pedometer.uiHandler.sendMessage(pedometer.uiHandler.obtainMessage(3, (int) (value * 1000.0F), 0));
	}
		
	@Override
	public final void sendCadence(int value) {
		WalkCounterActivity pedometer = (WalkCounterActivity)this.owner;
		pedometer.uiHandler.sendMessage(pedometer.uiHandler.obtainMessage(2, value, 0));
	}
	
	@Override
	public final void sendCalories(float value) {
		WalkCounterActivity pedometer = (WalkCounterActivity)this.owner;
		// Calories are truncated without scaling, so 12.9 is sent as 12.
		pedometer.uiHandler.sendMessage(pedometer.uiHandler.obtainMessage(5, (int) value, 0));
	}
	
	public final void setPendingValue(float value) 
	{
		// Kind 0 is distance, 1 is speed, and every other value is calories.
		switch (kind) 
		{
			case 0:
				((StepService)this.owner).pendingDistance = value;
			break;
			
			case 1:
				((StepService)this.owner).pendingSpeed = value;
			break;
			
			default:
				((StepService)this.owner).pendingCalories = value;
		}
		
		// Dispatching right after storing means a new value reaches the screen at once when a
		// messenger is attached; otherwise it just stays stored in the service.
		this.dispatchPending();
	}
	
	public final void dispatchPending() 
	{
		switch (kind) 
		{
			case 0:
				// A null messenger skips sending but keeps the pending value, so a later
				// dispatchPending call after a messenger is set still delivers it.
				if(((StepService)this.owner).messenger != null)
					((StepService)this.owner).messenger.sendDistance(((StepService)this.owner).pendingDistance);
			break;
			
			case 1:
				if(((StepService)this.owner).messenger != null)
					((StepService)this.owner).messenger.sendSpeed(((StepService)this.owner).pendingSpeed);
			break;
			
			default:
				if(((StepService)this.owner).messenger != null)
					((StepService)this.owner).messenger.sendCalories(((StepService)this.owner).pendingCalories);
		}
	}
}
