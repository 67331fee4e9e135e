/*
 * Keeps the running step count, raises it on each detected step or replaces it through
 * setStepCount, and after every change copies it into each registered service and on to that
 * service's messenger. It can also speak the count aloud through the speech synthesizer when the
 * settings allow.
 */
package app.norsavia.org.tw.WalkCounter;

import gesture.SpeechSynthesizer;
import gesture.StepCountSink;
import gesture.StepDisplayListener;
import gesture.StepEventListener;

import java.util.ArrayList;

public final class StepCounter implements StepEventListener, StepDisplayListener {

	private int stepCount;

	private ArrayList listeners;
	
	SpeechSynthesizer speaker;
	
	SettingsHolder settings;
	
	public StepCounter(SettingsHolder settings, SpeechSynthesizer speaker) {
		
		this.stepCount = 0;
		this.listeners = new ArrayList();
		
		this.speaker = speaker;
		this.settings = settings;
		// The listener list is still empty here, so this first notify sends nothing.
		this.notifyListeners();
	}
	
	/**
	 * precondition: a step has been detected
	 */
	@Override
	public final void onStep() {
		this.stepCount++;
		this.notifyListeners();
	}
	
	/** Speaks the step count when voice output and step telling are both enabled. */
	@Override
	public final void announceSteps() {
		SettingsHolder settings = this.settings;
		// A zero count is never spoken, even with both switches on.
		if (settings.prefs.getBoolean("speak", false) && settings.prefs.getBoolean("tell_steps", false) && this.stepCount > 0)
			this.speaker.speak(this.stepCount + " steps");
	}
	
	public final void addListener(StepCountSink listener) {
		this.listeners.add(listener);
	}
	
	public final void notifyListeners() {
		for(Object listener : this.listeners) {
			int stepCount = this.stepCount;
			// Every registered sink must be a StepServiceAdapter, since each one is cast to reach
			// its service.
			StepService service = ((StepServiceAdapter)listener).service;
			service.stepCount = stepCount;
			if(service.messenger != null)
				service.messenger.sendStepCount(service.stepCount);
		}
	}
	
	public final void setStepCount(int stepCount) {
		this.stepCount = stepCount;
		this.notifyListeners();
	}
}
