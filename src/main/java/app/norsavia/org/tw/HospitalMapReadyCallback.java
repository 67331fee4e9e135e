/*
 * Once the Google map is ready, it stores the map on the GoogleMapActivity and adds one marker at
 * the activity's static hospitalLocation. The marker's text depends on which HospitalType
 * AppState.defaultHospital holds. The camera then centres on that same point and animates to a
 * close, tilted view. If defaultHospital matches none of the listed values, no marker is added but
 * the camera still moves.
 */
package app.norsavia.org.tw;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import helper.MapHelper;
import app.service.AppState;
import maps.camera.CameraPositionBuilder;

final class HospitalMapReadyCallback implements OnMapReadyCallback {
   /**
    * The activity whose mapHelper field receives the map; every later step in onMapReady reaches
    * the map through that field.
    */
   final GoogleMapActivity activity;

   @Override
   public final void onMapReady(GoogleMap googleMap) {
      // Set before anything else because each marker branch and all camera steps call the map
      // through activity.mapHelper.
      this.activity.mapHelper = googleMap;
      MarkerOptions markerOptions;
      // At most one branch runs. All branches use the same position and icon and differ only in
      // title and snippet text.
      if (AppState.defaultHospital == HospitalType.China_generalHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("範例機構");
         markerOptions.snippet("附設醫院");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         // The Marker returned by addMarker is dropped here, so nothing can change this marker
         // later from this method.
         this.activity.mapHelper.addMarker(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Annan_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("範例機構");
         markerOptions.snippet("甲院區");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.addMarker(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Hsingchu_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("範例機構");
         markerOptions.snippet("乙院區");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.addMarker(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Beigang_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("範例機構");
         markerOptions.snippet("丙院區");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.addMarker(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Caotun_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("範例機構");
         markerOptions.snippet("丁院區");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.addMarker(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Eastern_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("範例機構");
         markerOptions.snippet("東區分院");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.addMarker(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Fengyuan_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("範例機構");
         markerOptions.snippet("戊院區");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.addMarker(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Fengyuan_clinicHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("範例機構");
         markerOptions.snippet("己院區");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.addMarker(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Huicheng_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("範例機構");
         markerOptions.snippet("庚院區");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.addMarker(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Taipei_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("範例機構");
         markerOptions.snippet("辛院區");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.addMarker(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Dili_clinicHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("範例機構");
         markerOptions.snippet("壬院區");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.addMarker(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.AsiaUniversity_Hospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("樣本機構");
         markerOptions.snippet("附屬醫院");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         // Only this branch opens the marker's info window at once; the other markers show their
         // text only when tapped.
         this.activity.mapHelper.addMarker(markerOptions).showInfoWindow();
      } else if (AppState.defaultHospital == HospitalType.Children_generalHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("範例機構");
         markerOptions.snippet("兒童醫院");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.addMarker(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.YiJia_clinicHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.position(GoogleMapActivity.hospitalLocation);
         markerOptions.title("範例機構");
         markerOptions.snippet("癸院區");
         markerOptions.icon(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.addMarker(markerOptions);
      }

      // These camera steps run whether or not a marker was added, so an unmatched hospital type
      // still centres the map.
      this.activity.mapHelper.moveCamera(CameraUpdateFactory.newLatLng(GoogleMapActivity.hospitalLocation));
      // zoomIn raises the zoom by one level from the current one; the animation below then takes
      // the camera to a fixed zoom anyway.
      this.activity.mapHelper.animateCamera(CameraUpdateFactory.zoomIn());
      CameraPositionBuilder cameraPositionBuilder = new CameraPositionBuilder();
      cameraPositionBuilder.setTarget(GoogleMapActivity.hospitalLocation);
      // Zoom 17 is close street level; with bearing 0 north stays up and tilt 45 gives an angled
      // view.
      cameraPositionBuilder.setZoom(17.0F);
      cameraPositionBuilder.setBearing(0.0F);
      cameraPositionBuilder.setTilt(45.0F);
      CameraPosition cameraPosition = cameraPositionBuilder.build();
      // A new animateCamera call interrupts the zoomIn animation still running, so the camera ends
      // at this position.
      this.activity.mapHelper.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
   }

   /**
    * Keeps the activity so onMapReady can store the map on it and read its hospital location.
    */
   HospitalMapReadyCallback(GoogleMapActivity activity) {
      this.activity = activity;
   }
}
