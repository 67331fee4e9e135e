/*
 * Builds the hospital information screen. The back button gets a close listener, and the flipper
 * starts on the first message of the string array. A rotator is posted on a main-thread Handler to
 * run 5 seconds later, and onDestroy removes any pending run of it.
 */
package app.norsavia.org.tw;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.norsavia.org.tw.util.PrismFlipper;

/**
 * Hospital information: a PrismFlipper turns through three notices every 5 s
 * (HospitalInfoRotator), and the back button closes the screen (HospitalInfoCloseListener).
 */
public class HospitalInfoActivity extends GlobaleActivity {
	int messageIndex;
	Handler handler;
	private HospitalInfoRotator rotator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_info_layout);
		((TextView) findViewById(R.id.DetialToolbarTitle)).setText(R.string.HospitalInfo);
		findViewById(R.id.backDetialBtn).setOnClickListener(new HospitalInfoCloseListener(this, 0));
		PrismFlipper flipper = (PrismFlipper) findViewById(R.id.BannerviewFlipper);
		String[] messages = getResources().getStringArray(R.array.hospital_info_messages);
		// The string array must have at least one entry, or this index throws.
		flipper.setDefaultText(messages[0]);
		handler = new Handler();
		rotator = new HospitalInfoRotator(this, flipper, messages);
		handler.postDelayed(rotator, 5000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, a run still queued after the screen is destroyed would touch its views.
		handler.removeCallbacks(rotator);
	}
}
