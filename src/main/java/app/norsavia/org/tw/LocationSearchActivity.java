/*
 * Builds the parking search screen. It sets the toolbar title, sizing the title by device type,
 * and keeps the plate field. It wires five buttons to one listener class, which tells them apart
 * by the int passed with each button, using 0 for the search button.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.service.AppState;
import okhttp3.OkHttpClient;

/**
 * Parking search: the plate typed in plateField is looked up in the hospital's car park
 * (ParkingSearchClickListener mode 0, reply in ApiResponseCallback kind 0).
 */
public class LocationSearchActivity extends GlobaleActivity {
	Activity activity;
	Context context;
	EditText plateField;
	String parkId = "YOUR_PARK_ID";
	/**
	 * One client per screen instance; an OkHttp client holds its own connection pool and threads,
	 * so repeated searches reuse it rather than building new ones.
	 */
	OkHttpClient httpClient = new OkHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fields hold this same instance.
		activity = this;
		context = this;
		setContentView(R.layout.location_search_layout);

		TextView title = (TextView) findViewById(R.id.DetialToolbarTitle);
		title.setText("停車查詢");
		// setTextSize takes scaled pixels here, so tablets get 26 sp and phones 20 sp.
		title.setTextSize(AppState.isTablet ? 26 : 20);
		// Kept in a field so that code holding this activity can read the typed plate when the
		// search button is pressed.
		plateField = (EditText) findViewById(R.id.plateField);
		((Button) findViewById(R.id.plateSearchBtn)).setOnClickListener(new ParkingSearchClickListener(this, 0));
		((Button) findViewById(R.id.backDetialBtn)).setOnClickListener(new ParkingSearchClickListener(this, 1));
		((Button) findViewById(R.id.backHomeBtn)).setOnClickListener(new ParkingSearchClickListener(this, 2));
		((Button) findViewById(R.id.DetialphoneCallBtn)).setOnClickListener(new ParkingSearchClickListener(this, 3));
		((Button) findViewById(R.id.SettingButton)).setOnClickListener(new ParkingSearchClickListener(this, 4));
	}
}
