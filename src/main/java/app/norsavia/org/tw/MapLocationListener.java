/*
 * Receives location fixes for the map web-view screen and turns them into a route request from the
 * device to the selected hospital. Each fix is stored on the activity and appended to its
 * pathPoints list. When the list then holds exactly one point, the fix becomes a maps query URL
 * built from the activity's start and destination prefixes and the destination field matched to
 * AppUtils.selectedHospital. That URL is loaded into the activity's web view, while the provider
 * callbacks do nothing.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import e5.AppUtils;

final class MapLocationListener implements LocationListener {
    /**
     * Held as a plain Activity but cast to GoogleWebViewActivity on every fix, so it must be
     * constructed with that activity.
     */
    final Activity activity;

    public MapLocationListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChanged(Location location) {
        GoogleWebViewActivity googleWebViewActivity = (GoogleWebViewActivity) this.activity;
        googleWebViewActivity.lastLocation = location;
        // currentLatLng is kept on the activity and serves as the start point of the route.
        googleWebViewActivity.currentLatLng = new LatLng(googleWebViewActivity.lastLocation.getLatitude(), googleWebViewActivity.lastLocation.getLongitude());
        googleWebViewActivity.pathPoints.add(googleWebViewActivity.currentLatLng);
        // The list works as a toggle. The first fix leaves one point and loads the route, the
        // second makes two and clears the list without loading, and the third makes one again and
        // loads, so the page reloads on every other fix.
        if (googleWebViewActivity.pathPoints.size() > 1) {
            googleWebViewActivity.pathPoints.clear();
        } else if (googleWebViewActivity.pathPoints.size() == 1) {
            String stringBuilder;
            // Eleven hospital values are matched below; any other value, null included, leaves the
            // URL null.
            HospitalType hospitalType = AppUtils.selectedHospital;
            if (hospitalType == HospitalType.China_generalHospital) {
                // Each branch builds the same shape: the base query, saddrPrefix, latitude and
                // longitude joined by a comma, an ampersand, daddrPrefix, then that hospital's
                // destination field. For example, a fix at 24.1, 120.6 gives maps?, then
                // saddrPrefix, then 24.1,120.6&, then daddrPrefix and the destination.
                stringBuilder = new StringBuilder("https://maps.google.com/maps?").append(googleWebViewActivity.saddrPrefix).append(googleWebViewActivity.currentLatLng.latitude).append(",").append(googleWebViewActivity.currentLatLng.longitude).append("&").append(googleWebViewActivity.daddrPrefix).append(googleWebViewActivity.chinaGeneralUrl).toString();
            } else if (hospitalType == HospitalType.Annan_branchHospital) {
                stringBuilder = new StringBuilder("https://maps.google.com/maps?").append(googleWebViewActivity.saddrPrefix).append(googleWebViewActivity.currentLatLng.latitude).append(",").append(googleWebViewActivity.currentLatLng.longitude).append("&").append(googleWebViewActivity.daddrPrefix).append(googleWebViewActivity.annanUrl).toString();
            } else if (hospitalType == HospitalType.Hsingchu_branchHospital) {
                stringBuilder = new StringBuilder("https://maps.google.com/maps?").append(googleWebViewActivity.saddrPrefix).append(googleWebViewActivity.currentLatLng.latitude).append(",").append(googleWebViewActivity.currentLatLng.longitude).append("&").append(googleWebViewActivity.daddrPrefix).append(googleWebViewActivity.hsinchuUrl).toString();
            } else if (hospitalType == HospitalType.Taipei_branchHospital) {
                stringBuilder = new StringBuilder("https://maps.google.com/maps?").append(googleWebViewActivity.saddrPrefix).append(googleWebViewActivity.currentLatLng.latitude).append(",").append(googleWebViewActivity.currentLatLng.longitude).append("&").append(googleWebViewActivity.daddrPrefix).append(googleWebViewActivity.taipeiUrl).toString();
            } else if (hospitalType == HospitalType.Beigang_branchHospital) {
                stringBuilder = new StringBuilder("https://maps.google.com/maps?").append(googleWebViewActivity.saddrPrefix).append(googleWebViewActivity.currentLatLng.latitude).append(",").append(googleWebViewActivity.currentLatLng.longitude).append("&").append(googleWebViewActivity.daddrPrefix).append(googleWebViewActivity.beigangUrl).toString();
            } else if (hospitalType == HospitalType.Eastern_branchHospital) {
                stringBuilder = new StringBuilder("https://maps.google.com/maps?").append(googleWebViewActivity.saddrPrefix).append(googleWebViewActivity.currentLatLng.latitude).append(",").append(googleWebViewActivity.currentLatLng.longitude).append("&").append(googleWebViewActivity.daddrPrefix).append(googleWebViewActivity.easternUrl).toString();
            } else if (hospitalType == HospitalType.Fengyuan_branchHospital) {
                stringBuilder = new StringBuilder("https://maps.google.com/maps?").append(googleWebViewActivity.saddrPrefix).append(googleWebViewActivity.currentLatLng.latitude).append(",").append(googleWebViewActivity.currentLatLng.longitude).append("&").append(googleWebViewActivity.daddrPrefix).append(googleWebViewActivity.fengyuanUrl).toString();
            } else if (hospitalType == HospitalType.Caotun_branchHospital) {
                stringBuilder = new StringBuilder("https://maps.google.com/maps?").append(googleWebViewActivity.saddrPrefix).append(googleWebViewActivity.currentLatLng.latitude).append(",").append(googleWebViewActivity.currentLatLng.longitude).append("&").append(googleWebViewActivity.daddrPrefix).append(googleWebViewActivity.caotunUrl).toString();
            } else if (hospitalType == HospitalType.Dili_clinicHospital) {
                stringBuilder = new StringBuilder("https://maps.google.com/maps?").append(googleWebViewActivity.saddrPrefix).append(googleWebViewActivity.currentLatLng.latitude).append(",").append(googleWebViewActivity.currentLatLng.longitude).append("&").append(googleWebViewActivity.daddrPrefix).append(googleWebViewActivity.diliUrl).toString();
            } else if (hospitalType == HospitalType.AsiaUniversity_Hospital) {
                stringBuilder = new StringBuilder("https://maps.google.com/maps?").append(googleWebViewActivity.saddrPrefix).append(googleWebViewActivity.currentLatLng.latitude).append(",").append(googleWebViewActivity.currentLatLng.longitude).append("&").append(googleWebViewActivity.daddrPrefix).append(googleWebViewActivity.asiaUrl).toString();
            } else if (hospitalType == HospitalType.Children_generalHospital) {
                stringBuilder = new StringBuilder("https://maps.google.com/maps?").append(googleWebViewActivity.saddrPrefix).append(googleWebViewActivity.currentLatLng.latitude).append(",").append(googleWebViewActivity.currentLatLng.longitude).append("&").append(googleWebViewActivity.daddrPrefix).append(googleWebViewActivity.childrenUrl).toString();
            } else {
                stringBuilder = null;
            }
            // A null URL means the selected hospital has no destination here, so the web view
            // keeps its current page.
            if (stringBuilder != null) {
                googleWebViewActivity.webView.loadUrl(stringBuilder);
            }
        }
    }

    /**
     * Provider changes need no action; only new fixes update the map.
     */
    @Override
    public final void onProviderDisabled(String str) {
    }

    @Override
    public final void onProviderEnabled(String str) {
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
