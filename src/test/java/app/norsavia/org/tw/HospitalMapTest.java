/*
 * Checks the map, the route page and the parking search. The config shadows Play Services as
 * present and the WebView with PostingWebView. MapsModule records the markers and camera positions
 * the map is given, so the map test can check them without a real map. The hospital is global
 * state: the map test sets AppState.defaultHospital and puts it back, and the route test sets it
 * through AppUtils. The parking search is reached from the login screen opened by a push.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import app.service.AppState;
import e5.AppUtils;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.MapsModule;

/** The hospital's map, the route page and the parking search. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SystemChoiceActivityTest.PlayServicesPresent.class, PostingWebView.class},
        instrumentedPackages = "com.google.android.gms.common")
public class HospitalMapTest {

    @Test
    public void mapMarksTheChosenHospital() {
        // MapsModule must be installed before the screen opens so the marker and camera calls made
        // while it is created are recorded.
        MapsModule.install();
        // The hospital is set before opening because the marker's title and snippet are taken from
        // it.
        AppState.defaultHospital = HospitalType.Annan_branchHospital;
        try {
            GoogleMapActivity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), GoogleMapActivity.class));
            assertEquals(1, MapsModule.markers.size());
            MarkerOptions marker = MapsModule.markers.get(0);
            assertEquals("範例機構", marker.getTitle());
            assertEquals("甲院區", marker.getSnippet());
            assertEquals(GoogleMapActivity.hospitalLocation, marker.getPosition());
            // The last camera entry is where the map ends up: on the marker, at zoom 17 and tilt
            // 45.
            CameraPosition camera = (CameraPosition) MapsModule.camera.get(MapsModule.camera.size() - 1);
            assertEquals(marker.getPosition(), camera.target);
            assertEquals(17f, camera.zoom, 0f);
            assertEquals(45f, camera.tilt, 0f);

            screen.findViewById(R.id.backDetialBtn).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            // The static default is put back in finally, so a failed assertion does not leave
            // later tests on another hospital.
            AppState.defaultHospital = HospitalType.China_generalHospital;
        }
    }

    @Test
    public void routeRunsFromHereToTheHospital() {
        // The destination of the route comes from the selected hospital.
        AppUtils.setSelectedHospital(HospitalType.China_generalHospital);
        GoogleWebViewActivity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), GoogleWebViewActivity.class));
        Screens.settle(200);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.1);
        here.setLongitude(120.6);
        // A simulated GPS fix at 24.1, 120.6 becomes saddr "24.1,120.6". The hospital's address
        // becomes daddr, with spaces written as "+".
        shadowOf(screen.getSystemService(LocationManager.class)).simulateLocation(here);
        Screens.settle(200);
        assertEquals("https://maps.google.com/maps?saddr=24.1,120.6&daddr=Example+Hospital+A",
                shadowOf(screen.webView).getLastLoadedUrl());

        screen.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void parkedCarIsFoundByItsPlate() throws Exception {
        // The login screen is opened as a push would open it; its progress dialog is cancelled
        // before the search-location button is pressed.
        LoginAuthoriteActivity login = LoginAuthoriteActivityTest.openFromPush();
        login.progressDialog.findViewById(R.id.loginConfirmCancelBtn).performClick();
        login.findViewById(R.id.indoorChinaSearchLocation).performClick();
        LocationSearchActivity screen = Screens.next(login);

        // With the plate field empty, the search only shows the prompt toast.
        screen.findViewById(R.id.plateSearchBtn).performClick();
        assertEquals("請輸入車號", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.plateField)).setText("ABC-1234");
        screen.findViewById(R.id.plateSearchBtn).performClick();
        Screens.settle(1000);
        // A known plate answers with the plate and the id of its car park.
        assertEquals("車號 ABC-1234 在停車場 YOUR_PARK_ID", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.plateField)).setText("XYZ-9999");
        screen.findViewById(R.id.plateSearchBtn).performClick();
        Screens.settle(1000);
        // An unknown plate ends in the toast asking to check the parameters.
        assertEquals("請確認參數", ShadowToast.getTextOfLatestToast());
    }
}
