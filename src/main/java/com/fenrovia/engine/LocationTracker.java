/*
 * Tracks the device location and keeps a smoothed position. onLocationChanged passes each fix to
 * applyLocation, which stores the raw coordinates and judges whether the fix is good.
 * startTracking starts a SmoothingHandler on the main looper that calls smooth to blend the raw
 * coordinates into the smoothed ones. startUpdates posts ResumeTask and stopTracking posts
 * MenuController mode 0 to the main looper. The stopped flag blocks updates, stopping and incoming
 * fixes.
 */
package com.fenrovia.engine;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class LocationTracker implements LocationListener
{
    private double lon;
    private double lat;
    private double rawLon;
private double rawLat;

private boolean hasFix;
/**
 * Set to 1000 while tracking is started and 0 after stopTracking.
 */
private int trackingState;
private long lastFixTime;
private double accuracy;

LocationManager locationManager=null;

private Context context; 
float minAccuracy=35f;
boolean stopped=false;

private void startUpdates(final int interval) {
	if(stopped) return;
	// The LocationManager is fetched lazily, and again after MenuController nulls it.
	if(locationManager==null) this.locationManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	final Handler handler = new Handler(Looper.getMainLooper());
	handler.post(new ResumeTask(interval, 1, this));
}

static void smooth(final LocationTracker target) {
// A zero coordinate counts as "no smoothed position yet", so the first smoothing step snaps
// straight to the raw fix.
if (target.lon == 0.0 || target.lat == 0.0) {
target.lon = target.rawLon;
target.lat = target.rawLat;
}
else {
// alpha is 1 − 0.95 as a double. Example: smoothed lat 10.0 and raw 10.2 give 0.95×10.0 +
// 0.05×10.2 = 10.01.
final double alpha = 0.050000000000000044;
target.lon = 0.95* target.lon + alpha * target.rawLon;
target.lat = 0.95* target.lat + alpha * target.rawLat;
}
}

final void applyLocation(final Location location) {
Double.toString(this.accuracy);
final float THRESHHOLD = 10.0f;
float min = this.minAccuracy;
// the strict limit is the smaller of minAccuracy and 10 m
if (!(min < THRESHHOLD)) {
min = THRESHHOLD;
}
boolean hasGoodFix;
   // With minAccuracy 35 the strict limit is 10, so a 10 m fix counts as good whatever the speed.
   if(location.hasAccuracy() && location.getAccuracy() <= min){
    	  hasGoodFix = true;
        this.accuracy = location.getAccuracy();
        this.lastFixTime = System.currentTimeMillis();
    }
    else if(location.hasAccuracy() && location.getAccuracy() <= minAccuracy  && location.hasSpeed() && location.getSpeed()<7){
  	  hasGoodFix = true;  
      this.accuracy = location.getAccuracy();
      this.lastFixTime = System.currentTimeMillis();
  }
    else {
        if (location.hasAccuracy() && System.currentTimeMillis() - this.lastFixTime < 10000L) {
            // a good fix from the last 10 seconds keeps its state
            hasGoodFix = this.hasFix;
        }
        else {
           
            // A poor fix updates accuracy but not lastFixTime, so the 10-second grace period is
            // not extended.
            if (location.hasAccuracy()) {
                this.accuracy = location.getAccuracy();
            }
            hasGoodFix = false;
        }
    }
    this.hasFix = hasGoodFix;
    final double n2 = location.getLongitude();
    final double n3 = location.getLatitude();
    // Raw coordinates are stored whatever the fix quality, so smoothing follows every fix.
    this.rawLon =  n2;
this.rawLat = n3;
}

final void startTracking() {
	// Repeated calls do nothing while tracking is already started.
	if(this.trackingState == 1000) return;
	this.trackingState = 1000;
	this.startUpdates(1000);
	// The smoothed position is zeroed so the first smooth call adopts the next raw fix.
	this.lon = 0.0;
this.lat = 0.0;
final SmoothingHandler handler = new SmoothingHandler(this);
handler.running = true;
handler.removeMessages(0);
// The first smoothing runs after 500 ms, and then every intervalMs (50 ms) while the handler is
// running.
handler.sendMessageDelayed(handler.obtainMessage(0), 500);
}

final void stopTracking() {
if(stopped) return;
this.hasFix = false;
this.trackingState = 0;
final Handler handler = new Handler(Looper.getMainLooper());
handler.post( new MenuController(0, this) );
}

public final double getAccuracy() {
	return this.accuracy;
}

public final double getSmoothedLatitude() {
	return this.lat;
}

public final double getSmoothedLongitude() {
	return this.lon;
}

public final boolean hasFix() {
	return this.hasFix;
}

public LocationTracker(final Context context) {
super();
this.hasFix = false;
this.trackingState = 0;
this.lastFixTime = 0L;
this.accuracy = 0.0;
this.context=context;
}

@Override
public final void onLocationChanged(final Location location) {
if(this.stopped) return;	
this.applyLocation(location);
}

@Override
public final void onProviderDisabled(final String provider) {}

@Override
public final void onProviderEnabled(final String provider) {
// Re-enabling a provider restarts updates with a 5000 interval.
this.startUpdates(5000);
}

@Override
public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
}
}
