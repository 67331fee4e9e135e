/*
 * Robolectric tests that drive MapEngine and SAILSMapView the way the map screen does. Each test
 * loads the building through a DownloadListener that records every report, then waits until a
 * report other than a progress percentage arrives. The tests steer outcomes by setting
 * MapCloudService's static fields, by switching the shadow ConnectivityManager's active network,
 * and by feeding shadow Wi-Fi scan results and Bluetooth LE scan callbacks. They check the results
 * through a Canvas subclass that records paths, colours and texts instead of painting them. The
 * unpacked map files, the version file and the "sails_cloud" preferences carry state from one load
 * to the next within a test.
 */
package com.fenrovia.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.norsavia.org.tw.Screens;

import com.alveno.map.ui.activity.XJMapActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import geo.GeoPoint;

import map.overlay.MapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MapCloudService;
import standin.StandInServer;

/** The indoor map engine as the map screen drives it, against the stand-in map cloud. */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapEngineTest {

    /**
     * Building id passed to every load; the tests also use it to name the unpacked folder (ID/)
     * and the version file (ID.ver).
     */
    private static final String ID = "L4hmohET39";

    /** What a DownloadListener hears: "done", "n%" and error texts. */
    private static final class Loading implements DownloadListener {
        /**
         * Synchronized because load() streams over this list while the listener appends to it.
         */
        final List<String> heard = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onProgress(int progress, boolean done) {
            // A final call is always recorded as "done", whatever its progress value; the first
            // test expects the last two entries to be "100%" then "done".
            heard.add(done ? "done" : progress + "%");
        }

        @Override
        public void onError(String message) {
            // Error texts are stored verbatim and do not end in "%", so they end load()'s wait
            // just as "done" does.
            heard.add(message);
        }
    }

    /** Records the paths and texts a layer paints. */
    private static final class Recorder extends Canvas {
        /**
         * Paths and colours are appended together, so colors.get(i) belongs to paths.get(i).
         */
        final List<Path> paths = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        Recorder(int width, int height) {
            // Backed by a real bitmap of the view's size, though the two overridden calls never
            // draw into it.
            super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            paths.add(path);
            // The mask drops the alpha byte so that assertions compare plain 0xRRGGBB values; for
            // example 0xFF35B3E5 & 0xffffff gives 0x35b3e5.
            colors.add(paint.getColor() & 0xffffff);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    /**
     * Holds the NetworkInfo that was active when setNetwork(false) ran, so that setNetwork(true)
     * can restore it; call the two in that order.
     */
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Reset before every test because the first test raises this time to simulate a newer map.
        MapCloudService.mapzipUpdateTime = "2024-05-01 08:00:00";
    }

    /** Starts a load as the map screen does and waits until it is done or fails. */
    private static Loading load(MapEngine engine) {
        Loading loading = new Loading();
        engine.loadBuilding(ID, loading);
        // Polls for at most 20 s. The noneMatch condition holds while every entry so far ends in
        // "%", so the first "done" or error text stops the loop. If the time runs out, whatever
        // was heard is returned and the caller's assertions fail.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && loading.heard.stream().noneMatch(h -> !h.endsWith("%"))) {
            Screens.settle(50);
        }
        // Lets work queued after the final report run before the caller inspects files or lists.
        Screens.settle(100);
        return loading;
    }

    private static File mapFile(String name) {
        // Map files live under the app's files directory, in the folder named here.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "SAILSMap/" + name);
    }

    private void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Switching off saves the current active info before clearing it; switching on reuses the
        // saved one rather than reading it again.
        network = on ? network : cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    private static SAILSMapView mapView(MapEngine engine) {
        // setup() takes the Activity through create, start and resume, so the view gets a live
        // screen to be placed on.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SAILSMapView view = new SAILSMapView(screen, null);
        screen.setContentView(view);
        engine.setMapView(view);
        return view;
    }

    private static MapFeature2 region(MapEngine engine, String floor, String name) {
        // Linear search of the floor's regions; the first region whose name matches wins. If none
        // matches, an AssertionError carrying the name is thrown, so a failing test shows which
        // region was missing.
        for (Object item : engine.getPoiList(floor)) {
            if (name.equals(((MapFeature2) item).name)) {
                return (MapFeature2) item;
            }
        }
        throw new AssertionError(name);
    }

    /** Paints the view's layers or drawables as its renderer does. */
    private static Recorder paint(SAILSMapView view, List layers) {
        // Draws each item with the viewport's visible bounds and zoom, a scale of 1, the view's
        // centre pixel and its rotation. The centre uses integer division, so a width of 321 gives
        // 160.
        Recorder canvas = new Recorder(view.getWidth(), view.getHeight());
        for (Object layer : layers) {
            ((MapDrawable) layer).draw(view.getViewport().getVisibleBounds(), view.getViewport().getZoom(), canvas,
                    1f, view.getWidth() / 2, view.getHeight() / 2, view.getMapRotation());
        }
        return canvas;
    }

    /** Starts positioning as the map screen does, on a phone with Bluetooth LE. */
    private static MapEngine started(List<Integer> codes) {
        // The Bluetooth LE feature is declared before the engine is built and started.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        MapEngine engine = new MapEngine();
        mapView(engine);
        load(engine);
        // The listener is attached only after the load, so codes receives just the statuses
        // reported from start() on.
        engine.setStatusListener(codes::add);
        engine.start();
        return engine;
    }

    /**
     * The host's Wi-Fi scan: the corridor's west and east access points at these levels. The
     * engine asks for the next scan as each arrives, which the host answers at once, so its tasks
     * run one by one until the engine has a fix.
     */
    private static void wifiScan(MapEngine engine, int west, int east) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        List<ScanResult> scan = new ArrayList<>();
        // Each pair is a BSSID and its signal level in dBm, written as a string and parsed back
        // into ScanResult.level.
        for (String[] ap : new String[][] {{"00:11:22:33:44:01", "" + west}, {"00:11:22:33:44:02", "" + east}}) {
            ScanResult result = new ScanResult();
            result.SSID = "Norsavia";
            result.BSSID = ap[0];
            result.level = Integer.parseInt(ap[1]);
            scan.add(result);
        }
        // The results are set first and the broadcast is sent second, so whatever handles
        // SCAN_RESULTS_AVAILABLE_ACTION reads this scan.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        long end = System.currentTimeMillis() + 20000;
        // Runs one main-looper task at a time until the engine reports a location or 20 s pass. On
        // every eighth pass (i = 0, 8, 16…) it sleeps 20 ms to give background threads time to
        // run.
        for (int i = 0; System.currentTimeMillis() < end && !engine.isLocationAvailable(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(i % 8 == 0 ? 20 : 0);
        }
    }

    @Test
    public void loadsTheBuildingKeepsItsVersionAndDownloadsANewerOne() throws Exception {
        MapEngine engine = new MapEngine();
        List<String> heard = load(engine).heard;
        // Only the last two reports are checked, because the number of percentages before them is
        // not fixed.
        assertEquals(Arrays.asList("100%", "done"), heard.subList(heard.size() - 2, heard.size()));
        assertTrue(mapFile(ID + "/2F/region.xml").exists());
        // The version file holds the update time of the map that is currently unpacked.
        assertEquals("2024-05-01 08:00:00", Files.readString(mapFile(ID + ".ver").toPath()));
        assertEquals(Arrays.asList("1F", "2F"), engine.getIds());

        // The next start shows the unpacked map at once, without the network.
        setNetwork(false);
        MapEngine offline = new MapEngine();
        // With the map already unpacked and no network, the load reports "done" alone, with no
        // progress steps.
        assertEquals(Arrays.asList("done"), load(offline).heard);
        assertEquals(Arrays.asList("Lobby", "Clinics"), offline.getNames());
        setNetwork(true);

        // A newer map: the shown one stays, the new zip downloads silently and is unpacked at the
        // start after.
        MapCloudService.mapzipUpdateTime = "2024-06-01 08:00:00";
        assertEquals(Arrays.asList("done"), load(new MapEngine()).heard);
        long end = System.currentTimeMillis() + 20000;
        // The silent download signals that it has finished only through this preference flag,
        // "<ID> downloaded", so the test polls the flag for up to 20 s.
        while (System.currentTimeMillis() < end && !RuntimeEnvironment.getApplication()
                .getSharedPreferences("sails_cloud", 0).getBoolean(ID + " downloaded", false)) {
            Screens.settle(50);
        }
        // Downloading alone does not replace the unpacked map, so the version is still the old one
        // until the next load.
        assertEquals("2024-05-01 08:00:00", Files.readString(mapFile(ID + ".ver").toPath()));
        // Only the first report is checked, because the unpacking load may report more after it.
        assertEquals("done", load(new MapEngine()).heard.get(0));
        assertEquals("2024-06-01 08:00:00", Files.readString(mapFile(ID + ".ver").toPath()));
    }

    @Test
    public void eachFailedLoadTellsItsCause() {
        setNetwork(false);
        assertEquals(Arrays.asList("no network!"), load(new MapEngine()).heard);
        setNetwork(true);
        try {
            // The finally block restores both flags even when an assertion fails.
            MapCloudService.hasMapzip = false;
            assertEquals(Arrays.asList("no map zip in this building"), load(new MapEngine()).heard);
            MapCloudService.hasMapzip = true;
            MapCloudService.contentLength = false;
            assertEquals(Arrays.asList("package length error"), load(new MapEngine()).heard);
        } finally {
            MapCloudService.hasMapzip = true;
            MapCloudService.contentLength = true;
        }
        // None of the three failures leaves an unpacked folder for the building.
        assertTrue(!mapFile(ID).exists());
    }

    @Test
    public void routesBetweenFloorsByTheChosenTransportAndDrawsTheShownFloorsPart() {
        MapEngine engine = new MapEngine();
        SAILSMapView view = mapView(engine);
        load(engine);
        view.switchFloor("1F");
        MapFeature2 registration = region(engine, "1F", "Registration");
        MapFeature2 clinic = region(engine, "2F", "Clinic A");
        String[] transfers = {"Elevator", "Escalator", "Stairs"};
        // modes[i] is the transport mode under test, and transfers[i] is the single transfer
        // region its route is expected to use.
        int[] modes = {6, 7, 9};
        double[] lengths = new double[3];
        for (int i = 0; i < 3; i++) {
            engine.setTransportMode(modes[i]);
            lengths[i] = engine.route(registration, clinic);
            List<String> floorChange = new ArrayList<>();
            String floor = null;
            // Walks the route point by point; tag holds the floor id. The marker name of the first
            // point on a new floor is collected, so a route with one floor change gives a single
            // name.
            for (Object item : view.getRouteOverlay().points) {
                PathPoint point = (PathPoint) item;
                if (floor != null && !floor.equals(point.tag)) {
                    floorChange.add(point.marker.name);
                }
                floor = point.tag;
            }
            assertEquals(Arrays.asList(transfers[i]), floorChange);
        }
        // The stairs lie on the corridor: the shortest way; the elevator the longest.
        assertTrue(lengths[2] < lengths[1] && lengths[1] < lengths[0]);
        assertEquals(82.7, lengths[2], 0.5);

        // The shown floor's part, from the stairs along the corridor into Registration, is a
        // line with arrows.
        Recorder canvas = paint(view, view.getDrawables());
        // The first path painted is the route line in this colour, and it has 6 points on the
        // shown floor. The further paths are the arrows drawn along it.
        assertEquals(0x35b3e5, (int) canvas.colors.get(0));
        assertEquals(6, shadowOf(canvas.paths.get(0)).getPoints().size());
        assertTrue(canvas.paths.size() > 1);
    }

    @Test
    public void theMapViewDrawsTheFloorPansZoomsSwitchesFloorsAndReportsTaps() {
        // The map screen, opened as the app opens it, shows the ground floor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XJMapActivity.class).putExtra("map_id", ID);
        XJMapActivity screen = Robolectric.buildActivity(XJMapActivity.class, intent).setup().get();
        SAILSMapView view = screen.getMapView();
        long end = System.currentTimeMillis() + 20000;
        // The floor id stays null until the screen's load finishes, so the test polls it for up to
        // 20 s.
        while (System.currentTimeMillis() < end && view.getCurrentFloorId() == null) {
            Screens.settle(50);
        }
        assertEquals("1F", view.getCurrentFloorId());
        Recorder canvas = paint(view, view.getLayers());
        // render.xml: rooms #CFE8FC, transfers #FFE0B2, with the regions' labels.
        assertTrue(canvas.colors.containsAll(Arrays.asList(0xcfe8fc, 0xffe0b2)));
        assertTrue(canvas.texts.containsAll(Arrays.asList("Registration", "Pharmacy", "Elevator")));

        // A drag to the left moves the map's centre east.
        double longitude = view.getViewport().getCenter().longitude;
        long t = SystemClock.uptimeMillis();
        // Down at x 200 and up at x 100 on the same row is a 100-pixel drag to the left.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 200, 0));
        assertTrue(view.getViewport().getCenter().longitude > longitude);

        // A double tap zooms in by 0.7.
        float zoom = view.getViewport().getZoom();
        // Two down/up pairs 200 ms apart at the same pixel form the double tap.
        for (int i = 0; i < 2; i++) {
            long at = t + 1000 + i * 200;
            view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 160, 200, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 160, 200, 0));
        }
        // Gives the zoom time to finish before the zoom is read.
        Screens.settle(1000);
        assertEquals(zoom + 0.7f, view.getViewport().getZoom(), 0.01f);

        // A tap on the pharmacy reaches the screen, which shows the region.
        Point pharmacy = ((PointProjection) view.getProjection()).toPoint(new GeoPoint(25.00015, 121.50015), null);
        long at = t + 3000;
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, pharmacy.x, pharmacy.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, pharmacy.x, pharmacy.y, 0));
        Screens.settle(500);
        // The screen shows the tapped region in a popup, so the test searches the latest popup's
        // content for the name.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(hasText(popup, "Pharmacy"));

        // switchFloor returns true when the floor was switched.
        assertTrue(view.switchFloor("2F"));
        assertEquals("2F", view.getCurrentFloorId());
        assertTrue(paint(view, view.getLayers()).texts.contains("Clinic A"));
    }

    private static boolean hasText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view in the subtree whose text contains the given
        // text, ignoring case.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void floorsRegionsAndRegionsByRouteDistanceFromTheFix() throws Exception {
        // The status codes are not checked here, so a throwaway list is passed.
        MapEngine engine = started(new ArrayList<>());
        assertEquals(Arrays.asList("Lobby", "Clinics"), engine.getNames());
        assertEquals("Clinics", engine.getNameOf("2F"));
        List<String> names = new ArrayList<>();
        for (Object region : engine.getPoiList("2F")) {
            names.add(((MapFeature2) region).name);
        }
        // The floor's outline region is listed before its rooms and transfers.
        assertEquals(Arrays.asList("Norsavia Hospital 2F", "Clinic A", "Radiology", "Escalator", "Elevator", "Stairs"), names);
        // The coordinates are passed longitude first, then latitude.
        assertEquals("Norsavia Hospital 1F", engine.findPolygonAt(121.50015, 25.00015).name);

        // In the corridor in front of the pharmacy.
        wifiScan(engine, -48, -56);
        assertEquals("Norsavia Hospital 1F", engine.getNearestPoint().name);
        assertEquals("Norsavia Hospital 1F", ((MapFeature2) engine.getNearbyPoints().get(0)).name);
        // A copy is made, so that adding the upstairs clinic leaves the engine's own list
        // unchanged.
        ArrayList regions = new ArrayList(engine.getPoiList("1F"));
        regions.add(region(engine, "2F", "Clinic A"));
        names.clear();
        for (Object region : engine.sortByDistance(regions)) {
            names.add(((MapFeature2) region).name);
        }
        // By the way there: the pharmacy across the corridor first, the clinic upstairs last.
        assertEquals(Arrays.asList("Norsavia Hospital 1F", "Pharmacy", "Stairs", "Registration", "Escalator", "Elevator",
                "Clinic A"), names);
        engine.stop();
    }

    @Test
    public void positionsFromWifiFingerprintsAndBeaconsAndReportsTheSignalStatus() throws Exception {
        // Synchronized because statuses may be reported while the test thread reads the list.
        List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
        MapEngine engine = started(codes);
        assertTrue(engine.isRunning());
        // No beacon heard: status 5.
        Screens.settle(3000);
        assertEquals(Arrays.asList(5), codes);

        // Three beacons of the ground floor, the nearest at -55: status 1.
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Feeds every registered scan callback in rounds, up to 4 rounds of 5 s each, stopping as
        // soon as a second status arrives.
        for (int i = 0; i < 4 && codes.size() < 2; i++) {
            for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                int[] levels = {-55, -62, -70};
                for (int b = 0; b < 3; b++) {
                    // MAC suffixes 01 to 03 are paired with levels -55, -62 and -70; the scan
                    // record bytes are the same for all three.
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new android.bluetooth.le.ScanResult(
                            adapter.getRemoteDevice("AA:BB:CC:00:00:0" + (b + 1)), ScanRecord.parseFromBytes(new byte[30]),
                            levels[b], 0));
                }
            }
            Screens.settle(5000);
        }
        // Exactly 5 then 1: hearing the beacons again across several rounds must not repeat a
        // status.
        assertEquals(Arrays.asList(5, 1), codes);

        // The Wi-Fi fingerprints put the phone on the ground floor, 10 m east of the corridor's
        // west end, in front of the pharmacy.
        wifiScan(engine, -48, -56);
        assertEquals("1F", engine.getCurrentName());
        // A tolerance of 0.00003° in longitude and 0.00001° in latitude around the expected fix.
        assertEquals(121.50015, engine.getLongitude(), 0.00003);
        assertEquals(25.00005, engine.getLatitude(), 0.00001);
        engine.stop();
        assertTrue(!engine.isRunning());
    }

    @Test
    public void twoBeaconsHeardAlikeGiveARingAlongTheirBisector() {
        // Taking the first four arguments as the two beacons' coordinates, (0,0) and (10,0), both
        // heard at -60, equal levels put the ring on their bisector x = 5. The point (5,3) lies on
        // it, giving distance 0, and (6,3) lies 1 away from it.
        RingDistanceModel ring = new RingDistanceModel(0, 0, 10, 0, -60, -60);
        assertEquals(0.0, ring.ringDistance(5, 3), 0.01);
        assertEquals(1.0, ring.ringDistance(6, 3), 0.01);
    }
}
