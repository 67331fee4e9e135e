package app.norsavia.org.tw;

import android.os.Bundle;

import app.norsavia.org.tw.framework.GlobaleActivity;

/**
 * The health-education tile of the animated home screen.
 */
public class HealthEducationActivity extends GlobaleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_education_layout);
	}
}
