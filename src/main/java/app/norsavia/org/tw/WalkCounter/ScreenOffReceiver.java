/*
 * Reacts to the screen turning off by re-registering the service's step detector and, in wake_up
 * mode, renewing its wake lock.
 */
package app.norsavia.org.tw.WalkCounter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenOffReceiver extends BroadcastReceiver 
{

	final StepService service;
		
	ScreenOffReceiver(StepService service) 
	{
		this.service = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		 if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) 
		 {
			 StepService service = this.service;
			 // Unregistering before registering gives the detector a fresh registration rather
			 // than a second one.
			 StepService.unregisterDetector(service);
			 StepService.registerDetector(service);

			 if(service.settings.prefs.getString("operation_level", "run_in_background").equals("wake_up")) 
			 {
				 // Only at the wake_up operation level (default run_in_background) is the held
				 // lock released before acquireWakeLock takes it again.
				 service.wakeLock.release();
				 service.acquireWakeLock();
			 }
		 }
	}
}
