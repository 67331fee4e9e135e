package app.norsavia.org.tw;

import android.os.Bundle;

import app.norsavia.org.tw.framework.GlobaleActivity;

/**
 * The hospital's introduction, opened from the main menus (service ideas, hospital info).
 */
public class HospitalIntroductionActivity extends GlobaleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_intro_layout);
	}
}
