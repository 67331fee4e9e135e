package app.norsavia.org.tw;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.service.AppState;
import e5.AppUtils;

/**
 * The hospital on a Google map: HospitalMapReadyCallback puts the chosen hospital's marker at
 * hospitalLocation and turns the camera to it; the back button closes the screen
 * (MapCloseClickListener).
 */
public class GoogleMapActivity extends GlobaleActivity {
	/* Position of the chosen hospital (AppState.defaultHospital): a made-up point per hospital */
	static LatLng hospitalLocation;
	GoogleMap mapHelper;
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.google_map_layout);
		AppUtils.initialize(this);
		hospitalLocation = new LatLng(24.15 + 0.01 * AppState.defaultHospital.ordinal(), 120.68);
		((TextView) findViewById(R.id.DetialToolbarTitle)).setText("交通位置");
		findViewById(R.id.backDetialBtn).setOnClickListener(new MapCloseClickListener(this));
		mapView = new MapView(this);
		mapView.onCreate(savedInstanceState);
		((FrameLayout) findViewById(R.id.fl_map)).addView(mapView);
		mapView.getMapAsync(new HospitalMapReadyCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
