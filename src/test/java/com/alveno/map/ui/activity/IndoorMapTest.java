/*
 * Checks the indoor map screen XJMapActivity, its search and footprint screens, and the tag widget
 * under Robolectric. setUp starts StandInServer and reports Bluetooth LE as supported. openMap
 * starts the map with a map_id extra and waits until the floor wheel has names, which marks the
 * building as loaded. tap converts a latitude and longitude into screen pixels through the map's
 * projection and sends a tap there, and routeToClinic combines both to set up a route across
 * floors. The tests follow the screen through map.uiState, the latest popup window and dialog, and
 * shows. The controller field lets tearDown release any map a test opened.
 */
package com.alveno.map.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.Screens;


import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alveno.location.xunjimap.model.bean.LocationRegionData;
import com.alveno.map.ui.widget.CompassView;
import com.alveno.map.ui.widget.ItemClickListener;
import com.alveno.map.ui.widget.TagContainerLayout;
import com.alveno.map.ui.widget.XJRatingBar;
import com.fenrovia.engine.SAILSMapView;

import geo.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The indoor map as the older login screen's tile opens it, against the stand-in map cloud. */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapTest {

    /**
     * This stays null in tests that open no map through it, such as the tag test, and tearDown
     * then skips the release.
     */
    private ActivityController<XJMapActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @After
    public void tearDown() {
        // Leaves the map as the host does, so its engine and speaker are released.
        if (controller != null) {
            // The calls run in lifecycle order. Destroy cannot come before pause and stop.
            controller.pause().stop().destroy();
        }
    }

    /** Opens the map with the tile's extra and lets the building load. */
    private XJMapActivity openMap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XJMapActivity.class).putExtra("map_id", "L4hmohET39");
        // windowFocusChanged(true) gives the window focus after setup, as a real launch would.
        controller = Robolectric.buildActivity(XJMapActivity.class, intent).setup().windowFocusChanged(true);
        XJMapActivity map = controller.get();
        NumberPicker floors = map.findViewById(R.id.wheelPicker);
        long end = System.currentTimeMillis() + 20000;
        // The wheel's displayed values stay null until the floors arrive. The loop waits up to 20
        // s of real time and returns even if they never come, in which case later assertions fail.
        while (System.currentTimeMillis() < end && floors.getDisplayedValues() == null) {
            Screens.settle(50);
        }
        return map;
    }

    /** Taps the map where the given point of the building lies. */
    private static void tap(XJMapActivity map, double latitude, double longitude) {
        SAILSMapView view = map.getMapView();
        // The pixel depends on the floor currently shown. Callers tapping another floor must turn
        // the wheel first, as routeToClinic does.
        Point at = view.getProjection().toPoint(new GeoPoint(latitude, longitude), null);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        // A down and an up at the same pixel, 50 ms apart, make a tap. The settle lets the
        // resulting popup or dialog appear.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        Screens.settle(500);
    }

    /** A view of the popup window that shows last. */
    private static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The text of a view of the popup window that shows last. */
    private static String popupText(int id) {
        return ((TextView) popupView(id)).getText().toString();
    }

    @Test
    public void opensTheBuildingAndStopsPositioningHalfAMinuteAfterItIsLeft() {
        XJMapActivity map = openMap();
        assertTrue(ShadowToast.showedToast("圖片載入中"));
        NumberPicker floors = map.findViewById(R.id.wheelPicker);
        assertEquals(Arrays.asList("Lobby", "Clinics"), Arrays.asList(floors.getDisplayedValues()));
        assertEquals("1F", map.getMapView().getCurrentFloorId());
        // The engine is already running after a second.
        Screens.settle(1000);
        assertTrue(map.mapEngine.isRunning());

        // Once the screen is paused the engine keeps running for about half a minute: it still
        // runs after 29 s and is stopped after 30.5 s. Resuming restarts it at once.
        controller.pause();
        Screens.settle(29000);
        assertTrue(map.mapEngine.isRunning());
        Screens.settle(1500);
        assertFalse(map.mapEngine.isRunning());
        controller.resume();
        assertTrue(map.mapEngine.isRunning());
    }

    @Test
    public void aTappedRegionBecomesTheTargetAndASecondOneTheStart() {
        XJMapActivity map = openMap();
        // On 1F this point lies in Pharmacy. The floor line joins the building name, the floor id
        // and the floor name.
        tap(map, 25.00015, 121.50015);
        assertEquals("Pharmacy", popupText(R.id.tv_region_name));
        assertEquals("位於Norsavia Hospital 1FLobby", popupText(R.id.tv_floor_name));

        // The nav button makes the shown region the target and moves uiState to 3, with the target
        // panel in the latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_nav).performClick();
        Screens.settle(500);
        assertEquals(3, map.uiState);
        assertEquals("Pharmacy", popupText(R.id.tv_target_name));
        assertEquals("Lobby", popupText(R.id.tv_target_floor));

        // A second tap, on Registration, asks in a dialog whether to use it. Choosing start closes
        // the dialog and fills the start name as floor name plus region name, here "Lobby" and
        // "Registration". The target is kept, and the test also expects isPaused to be true.
        tap(map, 25.00015, 121.50005);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("將「Registration」設為：", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_start_region).performClick();
        Screens.settle(1000);
        assertFalse(ask.isShowing());
        assertEquals("LobbyRegistration", popupText(R.id.tv_start_name));
        assertEquals("Pharmacy", popupText(R.id.tv_target_name));
        assertTrue(map.isPaused);
    }

    @Test
    public void searchedRegionsComeBackAsAListOrAsTheTargetAndTheQueryJoinsTheHistory() {
        XJMapActivity map = openMap();
        map.findViewById(R.id.iv_search).performClick();
        // The search screen is built from the intent the map asked with, and its result is handed
        // back later through receiveResult, as the system would.
        Intent asked = shadowOf(map).getNextStartedActivityForResult().intent;
        XJSearchActivity search = Robolectric.buildActivity(XJSearchActivity.class, asked).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        input.setText("Ele");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The history is stored in default preferences as Base64 of a JSON array, so the saved
        // value decodes to ["Ele"].
        String history = PreferenceManager.getDefaultSharedPreferences(map).getString("ipsmap_search_history", "");
        assertEquals("[\"Ele\"]", new String(Base64.decode(history, Base64.DEFAULT)));
        assertTrue(search.isFinishing());

        // Both elevators: the list, the first one the target.
        shadowOf(map).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Screens.settle(500);
        assertEquals(2, map.uiState);
        RecyclerView list = map.findViewById(R.id.ll_region_search).findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Elevator", map.destinationLocation.name);
        assertEquals("1F", map.destinationLocation.getRoadName());

        // Back to the map, then picked from the search screen's list: the pharmacy is the target.
        map.onBackPressed();
        assertEquals(0, map.uiState);
        map.findViewById(R.id.et_search).performClick();
        asked = shadowOf(map).getNextStartedActivityForResult().intent;
        search = Robolectric.buildActivity(XJSearchActivity.class, asked).setup().get();
        // The "genre" fragment's view is the ListView of region names. The loop clicks the entry
        // equal to "Pharmacy" and clicks nothing if it is missing.
        ListView regions = (ListView) search.getSupportFragmentManager().findFragmentByTag("genre").getView();
        for (int i = 0; i < regions.getCount(); i++) {
            if ("Pharmacy".equals(regions.getItemAtPosition(i))) {
                regions.performItemClick(null, i, i);
            }
        }
        shadowOf(map).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Screens.settle(500);
        // A single region picked from the list gives uiState 1 and the region popup, not the list.
        assertEquals(1, map.uiState);
        assertEquals("Pharmacy", popupText(R.id.tv_region_name));
    }

    @Test
    public void aTagPressedAgainRightAfterATapOrCancelledMakesNoLongPress() {
        // A bare Activity hosts the widget, so no map or server is involved.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TagContainerLayout tags = new TagContainerLayout(screen, null);
        screen.setContentView(tags);
        List<String> heard = new ArrayList<>();
        tags.setTags(Arrays.asList("Ele"));
        tags.setItemClickListener(new ItemClickListener() {
            public void onItemClick(int position) { heard.add("tap " + position); }
            public void onSideClick() { }
            public void onSelected(int position) { heard.add("long " + position); }
        });
        View tag = tags.getChildAt(0);
        // a tap, a second press held 400 ms from 100 ms after it, a press that is cancelled
        int[][] presses = {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 400},
                {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_CANCEL, 50}};
        // Each row holds an action and the milliseconds the main looper idles after it. Those
        // idles alone set the gaps between the events.
        for (int[] press : presses) {
            long t = SystemClock.uptimeMillis();
            tag.dispatchTouchEvent(MotionEvent.obtain(t, t, press[0], 0, 0, 0)); // at the edge: no ripple animation
            ShadowLooper.idleMainLooper(press[1], TimeUnit.MILLISECONDS);
        }
        // The extra second gives any delayed long-press callback time to fire before the check.
        // The expected list shows that only the two taps were heard.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("tap 0", "tap 0"), heard);
    }

    @Test
    public void theFootprintListsThisDevicesRows() {
        XJMapActivity map = openMap();
        map.findViewById(R.id.iv_footprint).performClick();
        XJFootprintActivity footprint = Screens.next(map);
        RecyclerView rows = footprint.findViewById(R.id.recyclerView);
        // The list has to be measured and laid out before it creates child views. Without this,
        // getChildCount would be 0.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals(2, rows.getChildCount());
        TextView first = rows.getChildAt(0).findViewById(android.R.id.text1);
        TextView device = rows.getChildAt(1).findViewById(android.R.id.text2);
        assertEquals("足跡 1", first.getText().toString());
        // The second row's text2 must be 36 characters of hex digits and dashes, the shape of a
        // UUID string.
        assertTrue(device.getText().toString().matches("[0-9a-f-]{36}"));
    }

    /** Turns the floor wheel to the given entry as the user's finger does. */
    private static void turnWheel(XJMapActivity map, int index) {
        NumberPicker floors = map.findViewById(R.id.wheelPicker);
        // setValue does not notify the listener, so the test calls it itself. The old value 1 -
        // index assumes the wheel has two entries and sat on the other one.
        floors.setValue(index);
        shadowOf(floors).getOnValueChangeListener().onValueChange(floors, 1 - index, index);
        Screens.settle(200);
    }

    /** Prepares the route from Registration (1F) to Clinic A (2F), as the user taps them. */
    private XJMapActivity routeToClinic() {
        XJMapActivity map = openMap();
        // On 2F these coordinates fall in Clinic A, which becomes the target. Back on 1F the same
        // point is Registration, which is chosen as the start.
        turnWheel(map, 1);
        assertEquals("2F", map.getMapView().getCurrentFloorId());
        tap(map, 25.00015, 121.50005);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_nav).performClick();
        turnWheel(map, 0);
        tap(map, 25.00015, 121.50005);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start_region).performClick();
        Screens.settle(1000);
        return map;
    }

    /** Whether a window of the screen (activity, popup or dialog) shows the text. */
    private static boolean shows(String text) {
        // The window views include the activity, popups and dialogs. The text match finds views
        // whose text contains the string.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            ArrayList<View> found = new ArrayList<>();
            window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                // isShown also rejects views whose parents are hidden, so a text left in a
                // dismissed panel does not count.
                if (view.isShown()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void navigatesByElevatorWithSpokenGuidanceUntilTheRatingAtTheEnd() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        XJMapActivity map = routeToClinic();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("LobbyRegistration", popupText(R.id.tv_start_name));
        assertEquals("Clinic A", popupText(R.id.tv_target_name));
        panel.findViewById(R.id.ll_elevator).performClick();
        // Navigation is offered once positioning has told the metres left a few times.
        Screens.settle(6000);
        assertTrue(panel.findViewById(R.id.tv_navigation).isEnabled());

        // Starting navigation moves uiState to 4. About 1.5 s later the panel shows 92 m left, and
        // the guidance line is spoken through TextToSpeech.
        panel.findViewById(R.id.tv_navigation).performClick();
        Screens.settle(500);
        assertEquals(4, map.uiState);
        assertTrue(shows("請沿路線前進"));
        assertTrue(shows("Clinics  Clinic A"));
        Screens.settle(1500);
        assertEquals("剩餘92m  約需2min", popupText(R.id.tv_text));
        assertEquals("請沿路線前進", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Ended from the panel: the end state asks for a rating.
        popupView(R.id.tv_exit).performClick();
        Screens.settle(500);
        assertEquals(6, map.uiState);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        ((XJRatingBar) rating.findViewById(R.id.rc_rate)).setRating(4);
        ((CompoundButton) rating.findViewById(R.id.cv_checkBox1)).setChecked(true);
        rating.findViewById(R.id.tv_upload).performClick();
        Screens.settle(500);
        assertFalse(rating.isShowing());
        assertEquals(0, map.uiState);
    }

    @Test
    public void theSimulationWalksTheRouteAndPlaysPausesAndSeeks() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        XJMapActivity map = routeToClinic();
        popupView(R.id.ll_elevator).performClick();
        Screens.settle(6000);
        popupView(R.id.tv_simulation).performClick();
        Screens.settle(500);
        // The route's 92 m take 61 s at walking pace.
        SeekBar progress = map.findViewById(R.id.sb_play_progress);
        TextView played = map.findViewById(R.id.tv_used_time);
        TextView start = map.findViewById(R.id.btn_start);
        assertTrue(progress.isShown());
        assertEquals("已用：0s", played.getText().toString());
        assertEquals("總時間：61s", ((TextView) map.findViewById(R.id.tv_other)).getText().toString());

        // While playing, the button shows the pause label. A second click pauses the run, and
        // progress then stays the same over the next 3 s.
        start.performClick();
        Screens.settle(3000);
        assertEquals("暫停", start.getText().toString());
        assertTrue(progress.getProgress() > 0);
        assertEquals("1F", map.mapEngine.getCurrentName());
        start.performClick();
        Screens.settle(500);
        int paused = progress.getProgress();
        Screens.settle(3000);
        assertEquals(paused, progress.getProgress());

        // A seek goes to the first fix past the point dragged to.
        progress.setProgress(50);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        Screens.settle(100);
        assertEquals("已用：40s", played.getText().toString());
        // Seeking to 95 and playing for 6 s reaches 100. The run ends on 2F with 0 m left.
        progress.setProgress(95);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        start.performClick();
        Screens.settle(6000);
        assertEquals(100, progress.getProgress());
        assertEquals("2F", map.mapEngine.getCurrentName());
        assertEquals("剩餘0m  約需1min", popupText(R.id.tv_text));

        // Ending the navigation stops the simulation as the panel's stop button does.
        popupView(R.id.tv_exit).performClick();
        Screens.settle(500);
        assertFalse(progress.isShown());
        assertEquals(0, progress.getProgress());
        assertEquals("開始", start.getText().toString());
    }

    @Test
    public void bluetoothRestartsThenTheNoSignalBannerShowsAndTheCompassCanBeCalibrated() {
        XJMapActivity map = openMap();
        // Opening the map first shows a progress dialog while Bluetooth restarts. It closes within
        // about 3 s, and then the no-signal banner shows until iv_close_signal hides it.
        Dialog restart = ShadowDialog.getLatestDialog();
        assertEquals("正在重新啟動藍牙…", shadowOf((ProgressDialog) restart).getMessage());
        assertTrue(restart.isShowing());
        Screens.settle(3000);
        assertFalse(restart.isShowing());
        assertTrue(shows("目前沒有定位訊號"));
        map.findViewById(R.id.iv_close_signal).performClick();
        assertFalse(shows("目前沒有定位訊號"));

        // The compass button opens a popup holding a CompassView, and its bt_exit dismisses it.
        map.findViewById(R.id.iv_compass).performClick();
        PopupWindow compass = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(compass.isShowing());
        assertTrue(compass.getContentView().findViewById(R.id.compas_view) instanceof CompassView);
        compass.getContentView().findViewById(R.id.bt_exit).performClick();
        assertFalse(compass.isShowing());
    }

    @Test
    public void theBackKeyStepsBackAndAsksBeforeLeavingNavigationOrTheMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        XJMapActivity map = routeToClinic();
        assertEquals(3, map.uiState);
        Screens.settle(6000);
        popupView(R.id.tv_navigation).performClick();
        Screens.settle(500);
        // Back during navigation asks first. The negative button keeps uiState 4, and the positive
        // one ends navigation in state 6.
        map.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("確定結束導航？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.settle(100);
        assertEquals(4, map.uiState);
        map.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        assertEquals(6, map.uiState);
        // From state 6, back goes straight to 0 without asking.
        map.onBackPressed();
        assertEquals(0, map.uiState);

        tap(map, 25.00015, 121.50015);
        assertEquals(1, map.uiState);
        // From a region popup (state 1), back returns to 0 and hides the popup.
        map.onBackPressed();
        assertEquals(0, map.uiState);
        assertFalse(shows("Pharmacy"));
        // On the plain map, back asks before leaving. Confirming finishes the activity.
        map.onBackPressed();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("確定離開室內地圖？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        assertTrue(map.isFinishing());
    }

    @Test
    public void voiceSearchAsksForTheMicrophoneMyLocationCanStartAndBadQueriesAreRefused() {
        XJMapActivity map = openMap();
        tap(map, 25.00015, 121.50015);
        popupView(R.id.iv_nav).performClick();
        // rl_start opens search for the start point. In that mode the list's first entry is the
        // device's own position, and picking it sets the start while keeping state 3.
        popupView(R.id.rl_start).performClick();
        Intent asked = shadowOf(map).getNextStartedActivityForResult().intent;
        XJSearchActivity search = Robolectric.buildActivity(XJSearchActivity.class, asked).setup().get();
        ListView regions = (ListView) search.getSupportFragmentManager().findFragmentByTag("genre").getView();
        assertEquals("我的位置", regions.getItemAtPosition(0));
        regions.performItemClick(null, 0, 0);
        shadowOf(map).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Screens.settle(500);
        assertEquals(3, map.uiState);
        assertEquals("我的位置", popupText(R.id.tv_start_name));

        map.findViewById(R.id.et_search).performClick();
        search = Robolectric.buildActivity(XJSearchActivity.class, shadowOf(map).getNextStartedActivityForResult().intent).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        // An empty query and an unmatched one each raise their own toast. The search screen stays
        // open for another try.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("請輸入搜尋內容", ShadowToast.getTextOfLatestToast());
        input.setText("Cafeteria");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("查無結果", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());

        // Voice search asks for storage and microphone together. The test grants both and reports
        // request code 2 itself, which starts speech recognition.
        search.findViewById(R.id.iv_search).performClick();
        String[] microphone = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        assertArrayEquals(microphone, shadowOf(search).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(microphone);
        search.onRequestPermissionsResult(2, microphone, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult speech = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        shadowOf(search).receiveResult(speech.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Pharmacy", "Farmacy"))));
        // The recognized results lead to Pharmacy as the first region returned under
        // result_search_result, and the search screen finishes.
        assertTrue(search.isFinishing());
        ArrayList<LocationRegionData> found = shadowOf(search).getResultIntent().getParcelableArrayListExtra("result_search_result");
        assertEquals("Pharmacy", found.get(0).getName());
    }

    @Test
    public void aMapThatCannotLoadTellsSo() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network the map's query fails with a toast. The finally block puts the
        // network back for the rest of the test.
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            controller = Robolectric.buildActivity(XJMapActivity.class, new Intent().putExtra("map_id", "L4hmohET39")).setup();
            Screens.settle(1000);
            assertEquals("查詢失敗", ShadowToast.getTextOfLatestToast());
        } finally {
            shadowOf(network).setActiveNetworkInfo(connected);
        }
        // This map is started with no map_id, so it toasts an initialisation failure and finishes.
        // It is not held in controller, so tearDown does not destroy it.
        XJMapActivity noBuilding = Robolectric.buildActivity(XJMapActivity.class).setup().get();
        assertEquals("室內地圖初始化失敗", ShadowToast.getTextOfLatestToast());
        assertTrue(noBuilding.isFinishing());
    }
}
