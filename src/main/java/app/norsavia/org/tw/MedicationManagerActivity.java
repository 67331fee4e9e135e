package app.norsavia.org.tw;

import android.os.Bundle;
import android.widget.ImageButton;

import app.norsavia.org.tw.framework.GlobaleActivity;

/**
 * The medication tile of the animated home screen; its voice button starts speech input
 * (NavigationClickListener4 mode 0, request 1234).
 */
public class MedicationManagerActivity extends GlobaleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medication_manager_layout);
		((ImageButton) findViewById(R.id.VoiceSearchBtn)).setOnClickListener(new NavigationClickListener4(this, 0));
	}
}
