package app.norsavia.org.tw.WalkCounter;

import gesture.StepCountListener;

/** Stores the cadence in the service and passes it on to the messenger **/
final class StepsChangeRelay implements StepCountListener 
{

	final StepService service;
	
	@Override
	public final void onStepCountChanged(int value) 
	{
		StepService service = this.service;
		// The cadence is stored even when no messenger is attached; only the send is skipped.
		service.cadence = value;

		if(service.messenger != null)
			service.messenger.sendCadence(service.cadence);
	}
	
	StepsChangeRelay(StepService service) {
		this.service = service;
	}
}
