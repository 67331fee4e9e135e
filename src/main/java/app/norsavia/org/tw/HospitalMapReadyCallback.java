package app.norsavia.org.tw;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import helper.MapHelper;
import app.service.AppState;

final class HospitalMapReadyCallback implements e5.c_2 {
   final GoogleMapActivity activity;

   @Override
   public final void a(e5.a_2 googleMap) {
      this.activity.mapHelper = googleMap;
      MarkerOptions markerOptions;
      if (AppState.defaultHospital == HospitalType.China_generalHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("範例機構");
         markerOptions.c0("附設醫院");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Annan_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("範例機構");
         markerOptions.c0("甲院區");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Hsingchu_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("範例機構");
         markerOptions.c0("乙院區");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Beigang_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("範例機構");
         markerOptions.c0("丙院區");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Caotun_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("範例機構");
         markerOptions.c0("丁院區");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Eastern_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("範例機構");
         markerOptions.c0("東區分院");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Fengyuan_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("範例機構");
         markerOptions.c0("戊院區");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Fengyuan_clinicHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("範例機構");
         markerOptions.c0("己院區");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Huicheng_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("範例機構");
         markerOptions.c0("庚院區");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Taipei_branchHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("範例機構");
         markerOptions.c0("辛院區");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.Dili_clinicHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("範例機構");
         markerOptions.c0("壬院區");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.AsiaUniversity_Hospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("樣本機構");
         markerOptions.c0("附屬醫院");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions).a();
      } else if (AppState.defaultHospital == HospitalType.Children_generalHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("範例機構");
         markerOptions.c0("兒童醫院");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions);
      } else if (AppState.defaultHospital == HospitalType.YiJia_clinicHospital) {
         markerOptions = new MarkerOptions();
         markerOptions.b0(GoogleMapActivity.hospitalLocation);
         markerOptions.d0("範例機構");
         markerOptions.c0("癸院區");
         markerOptions.a0(MapHelper.getBitmapDescriptor());
         this.activity.mapHelper.a(markerOptions);
      }

      this.activity.mapHelper.d(v4.a_2.D(GoogleMapActivity.hospitalLocation));
      this.activity.mapHelper.c(v4.a_2.O());
      g5.a_2 cameraPositionBuilder = new g5.a_2();
      cameraPositionBuilder.c(GoogleMapActivity.hospitalLocation);
      cameraPositionBuilder.e(17.0F);
      cameraPositionBuilder.a(0.0F);
      cameraPositionBuilder.d(45.0F);
      CameraPosition cameraPosition = cameraPositionBuilder.b();
      this.activity.mapHelper.b(v4.a_2.C(cameraPosition));
   }

   HospitalMapReadyCallback(GoogleMapActivity activity) {
      this.activity = activity;
   }
}
