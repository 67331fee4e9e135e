package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.norsavia.org.tw.BluetoothCust.BluetoothListActivity;
import app.service.AppState;
import helper.MapHelper;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GlucoseMeter;
import standin.MeasurementService;
import standin.StandInServer;

/** The glucose-meter sync, opened by the measurement page's upload button. */
@RunWith(RobolectricTestRunner.class)
public class BleSyncTest {

    static final String MEMBER = "A123456789";
    static final String MEASUREMENT_PAGE = "https://measure-api.example/WebAppDMCenter/page/Measurement.aspx";
    /**
     * One device-list row as rows() renders it: the meter's name, a space, then its MAC.
     */
    static final String METER_ROW = GlucoseMeter.NAME + " " + GlucoseMeter.MAC;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        MeasurementService.clear();
        GlucoseMeter.setInRange(true);
        GlucoseMeter.setReadings(new ArrayList<>());
        Context app = RuntimeEnvironment.getApplication();
        // the logged-in member, stored as the login stores it (WebRequestTask)
        AppState.prefs = app.getSharedPreferences("SystemChoiceActivity", 0);
        AppState.prefs.edit().putString("AccoutMemberNo", MapHelper.encryptAes(
                "6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D", MEMBER)).commit();
        // Each test starts with Bluetooth, GPS and the location permission on; single tests turn
        // one off to reach the other paths.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task that falls due in
        // it, so delayed scan stops and posted callbacks happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The rows of the device list as the user reads them: name and MAC. */
    static List<String> rows(Activity list) {
        ListView view = list.findViewById(R.id.bluelist);
        List<String> rows = new ArrayList<>();
        // With no adapter set yet the list counts as empty. Otherwise the shadow must first
        // populate the ListView's children from the adapter, or there are no row views to read.
        if (view.getAdapter() != null) {
            shadowOf(view).populateItems();
            for (int i = 0; i < view.getChildCount(); i++) {
                View row = view.getChildAt(i);
                // Joins the name and key TextViews with one space, the same form as METER_ROW.
                rows.add(((TextView) row.findViewById(R.id.tvName)).getText() + " " + ((TextView) row.findViewById(R.id.tvKey)).getText());
            }
        }
        return rows;
    }

    /** Opens the device list and lets the 10 s scan run out. */
    static BluetoothListActivity scanned() {
        BluetoothListActivity list = Robolectric.buildActivity(BluetoothListActivity.class).setup().get();
        // Waits 10500 ms, which is the scan's length plus a 500 ms margin for its end callbacks.
        idle(10500);
        return list;
    }

    /** Taps the meter's row; the records are read and synced, then the result alert shows. */
    static AlertDialog tapMeterAndSync(BluetoothListActivity list) {
        ListView view = list.findViewById(R.id.bluelist);
        // Populates the rows first so a row view exists to click; in these tests the meter is the
        // only row, at index 0.
        shadowOf(view).populateItems();
        view.getChildAt(0).performClick();
        idle(500);
        // Returns the newest AlertDialog, whichever result the sync showed: success, nothing to
        // sync, or failure.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void ok(AlertDialog alert) {
        // Presses the negative button, which closes the meter; then 500 ms passes for the close
        // and the finish.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(500);
    }

    @Test
    public void uploadButtonOpensTheListThatScansForTheMeter() {
        // The permission is denied up front, so the list must ask for it before it can scan.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebiConActivity.class)
                .putExtra("title", "血糖").putExtra("url", MEASUREMENT_PAGE);
        WebiConActivity web = Robolectric.buildActivity(WebiConActivity.class, page).setup().get();
        // the page finishes loading: the upload button floats over it
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, MEASUREMENT_PAGE);
        // pendingDialog's view is the upload button that floats over the page; clicking it starts
        // the device list for a result.
        web.pendingDialog.getView().performClick();
        Screens.settle(300);
        // The started intent is reused to build the list, the way Android would launch it.
        Intent started = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothListActivity.class.getName(), started.getComponent().getClassName());

        BluetoothListActivity list = Robolectric.buildActivity(BluetoothListActivity.class, started).setup().get();
        // no scan before the location permission is granted
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        // The request uses code 2, and the result call below must repeat it to be handled.
        assertEquals(2, shadowOf(list).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted first and then reported the way the system would report it,
        // which is what starts the scan.
        list.onRequestPermissionsResult(2, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        idle(100);
        // blockui covers the list while the scan runs and turns INVISIBLE once it ends, here after
        // 100 + 10400 = 10500 ms of looper time.
        assertEquals(View.VISIBLE, list.findViewById(R.id.blockui).getVisibility());
        idle(10400);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.blockui).getVisibility());
        assertEquals(List.of(METER_ROW), rows(list));

        // re-search: the list empties, then the meter shows again after the scan
        list.findViewById(R.id.reSearchBtn).performClick();
        idle(100);
        // The search again button clears the list at once: 100 ms in, the meter's row is gone, and
        // it returns when the new scan ends.
        assertEquals(List.of(), rows(list));
        idle(10400);
        assertEquals(List.of(METER_ROW), rows(list));
    }

    @Test
    public void meterRecordsThatTheServerLacksAreUploaded() {
        GlucoseMeter.addReading("2024-05-17 07:05", 98);
        GlucoseMeter.addReading("2024-05-17 14:35", 120);
        GlucoseMeter.addReading("2024-05-18 21:59", 143);
        // The server already has the first of the three readings, so only the other two need
        // uploading; afterwards the server should list all three in time order.
        MeasurementService.add(MEMBER, "2024-05-17 07:05:00", "98.0");

        BluetoothListActivity list = scanned();
        AlertDialog alert = tapMeterAndSync(list);
        assertEquals("同步成功!", shadowOf(alert).getMessage().toString());
        List<String> server = new ArrayList<>();
        MeasurementService.measures(MEMBER).forEach(m -> server.add(m.optString("MeasureTime") + "=" + m.optString("MeasureValue")));
        // The meter's times come back in ISO form with seconds added, and its integer values with
        // one decimal, e.g. 98 as 98.0.
        assertEquals(List.of("2024-05-17T07:05:00=98.0", "2024-05-17T14:35:00=120.0", "2024-05-18T21:59:00=143.0"), server);

        // OK closes the meter; its close reply returns the refresh request to the web screen
        ok(alert);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("1", shadowOf(list).getResultIntent().getStringExtra("REFRESH"));
        // A new BleDevice with the meter's name and MAC is used to ask the manager whether that
        // meter is still connected.
        assertFalse(BleManager.getInstance().isConnected(new BleDevice(GlucoseMeter.NAME, GlucoseMeter.MAC)));
    }

    @Test
    public void backHomeAndCancelCloseTheMeterAndFinish() {
        // Each of the three buttons runs through a fresh scan and sync. A meter with no readings
        // stays connected, which lets the test see the button disconnect it.
        for (int button : new int[] {R.id.backDetialBtn, R.id.backHomeBtn, R.id.cancelBluetoothBtn}) {
            BluetoothListActivity list = scanned();
            // a meter without records stays connected after the count, which is told and frees the list
            AlertDialog none = tapMeterAndSync(list);
            assertEquals("無可同步的資料!", shadowOf(none).getMessage().toString());
            // The blocking overlay is lifted once the empty count is reported.
            assertEquals(View.INVISIBLE, list.findViewById(R.id.blockui).getVisibility());
            BleDevice meter = new BleDevice(GlucoseMeter.NAME, GlucoseMeter.MAC);
            assertTrue(BleManager.getInstance().isConnected(meter));
            list.findViewById(button).performClick();
            idle(500);
            assertFalse(BleManager.getInstance().isConnected(meter));
            assertTrue(list.isFinishing());
        }
    }

    @Test
    public void manyRecordsThenNothingNewThenServerDown() {
        // 18 records: indexes and the count go past 9 and 0x10
        for (int i = 0; i < 18; i++) {
            // Reading i gets day i+1, minute i*3 and value 90+i. For i = 17 that is day 18, 08:51
            // and 107, which is the 18th record checked below.
            GlucoseMeter.addReading(String.format("2024-06-%02d 08:%02d", i + 1, i * 3), 90 + i);
        }
        AlertDialog first = tapMeterAndSync(scanned());
        assertEquals("同步成功!", shadowOf(first).getMessage().toString());
        assertEquals(18, MeasurementService.measures(MEMBER).size());
        assertEquals("2024-06-18T08:51:00", MeasurementService.measures(MEMBER).get(17).optString("MeasureTime"));
        assertEquals("107.0", MeasurementService.measures(MEMBER).get(17).optString("MeasureValue"));
        ok(first);

        // A second sync of the same 18 readings finds nothing the server lacks.
        AlertDialog again = tapMeterAndSync(scanned());
        assertEquals("無可同步的資料!", shadowOf(again).getMessage().toString());
        ok(again);

        String origin = System.getProperty("norsavia.server");
        System.setProperty("norsavia.server", "http://127.0.0.1:9");
        try {
            AlertDialog down = tapMeterAndSync(scanned());
            assertEquals("同步失敗!", shadowOf(down).getMessage().toString());
            ok(down);
        } finally {
            System.setProperty("norsavia.server", origin);
        }
        // The failed sync added nothing; the server still holds exactly the 18 records.
        assertEquals(18, MeasurementService.measures(MEMBER).size());
    }

    @Test
    public void bluetoothOrGpsOffStopsTheScanWithTheirDialogs() {
        // With Bluetooth off, the list shows its please-open alert and, after the full scan time,
        // still has no rows.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BluetoothListActivity list = Robolectric.buildActivity(BluetoothListActivity.class).setup().get();
        assertEquals(list.getString(R.string.please_open_blue), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        idle(10500);
        assertEquals(List.of(), rows(list));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) list.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        list = Robolectric.buildActivity(BluetoothListActivity.class).setup().get();
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.gpsNotifyMsg), shadowOf(gps).getMessage().toString());
        // The positive button opens the location settings for a result, and the negative button
        // finishes the list; the rows stay empty throughout.
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle(0) runs the tasks the click posted without moving the clock.
        idle(0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(list).getNextStartedActivityForResult().intent.getAction());
        gps.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(list.isFinishing());
        idle(10500);
        assertEquals(List.of(), rows(list));
    }
}
