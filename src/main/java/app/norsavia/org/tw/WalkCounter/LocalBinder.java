/*
 * Hands a bound client the StepService instance this binder was created with, through getService.
 */
package app.norsavia.org.tw.WalkCounter;

import android.os.Binder;

public final class LocalBinder extends Binder 
{
	final StepService service;
		  
	public final StepService getService() 
	{
	    return service;
	}
	
	 public LocalBinder(StepService service) 
	 {
		 this.service = service;
	 }
}
