package app.norsavia.org.tw.WalkCounter;

import gesture.StepCountSink;

/** Registers a service with the step counter, which writes new counts into it. **/
final class StepServiceAdapter implements StepCountSink 
{

	/**
	 * StepCounter reads only this field; the adapter holds no count itself.
	 */
	final StepService service;
	
	StepServiceAdapter(StepService service) 
	{
		this.service = service;
	}
}
