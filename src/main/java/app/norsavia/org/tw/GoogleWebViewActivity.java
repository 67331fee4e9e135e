package app.norsavia.org.tw;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import app.norsavia.org.tw.framework.GlobaleActivity;

import java.util.ArrayList;

/**
 * The route to the hospital as a Google Maps page: LoadingTask sets up the web view, and
 * MapLocationListener loads maps.google.com with saddr (the current position) and daddr (the
 * chosen hospital) when the position arrives; the back button closes the screen.
 */
public class GoogleWebViewActivity extends GlobaleActivity {
	WebView webView;
	ProgressBar progressBar;
	Location lastLocation;
	LatLng currentLatLng;
	ArrayList<LatLng> pathPoints = new ArrayList<>();
	String saddrPrefix = "saddr=";
	String daddrPrefix = "daddr=";
	/* Placeholder destinations of the hospitals */
	String chinaGeneralUrl = "Example+Hospital+A";
	String beigangUrl = "Example+Hospital+B";
	String annanUrl = "Example+Hospital+C";
	String hsinchuUrl = "Example+Hospital+D";
	String fengyuanUrl = "Example+Hospital+E";
	String easternUrl = "Example+Hospital+F";
	String caotunUrl = "Example+Hospital+G";
	String taipeiUrl = "Example+Hospital+H";
	String diliUrl = "Example+Clinic+K";
	String asiaUrl = "Example+Hospital+L";
	String childrenUrl = "Example+Hospital+M";
	private LocationManager locationManager;
	private final MapLocationListener locationListener = new MapLocationListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.google_webview_layout);
		((TextView) findViewById(R.id.DetialToolbarTitle)).setText("路線規劃");
		findViewById(R.id.backDetialBtn).setOnClickListener(v -> finish());
		webView = (WebView) findViewById(R.id.GloblewebViewLink);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		new LoadingTask(this, lastLocation).execute();
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationManager.removeUpdates(locationListener);
	}
}
