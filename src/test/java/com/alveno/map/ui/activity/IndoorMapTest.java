package com.alveno.map.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.Screens;


import com.fenrovia.engine.SAILSMapView;

import geo.GeoPoint;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The indoor map as the older login screen's tile opens it, against the stand-in map cloud. */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapTest {

    private ActivityController<XJMapActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    /** Opens the map with the tile's extra and lets the building load. */
    private XJMapActivity openMap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XJMapActivity.class).putExtra("map_id", "L4hmohET39");
        controller = Robolectric.buildActivity(XJMapActivity.class, intent).setup();
        XJMapActivity map = controller.get();
        NumberPicker floors = map.findViewById(R.id.wheelPicker);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && floors.getDisplayedValues() == null) {
            Screens.settle(50);
        }
        return map;
    }

    /** Taps the map where the given point of the building lies. */
    private static void tap(XJMapActivity map, double latitude, double longitude) {
        SAILSMapView view = map.getMapView();
        Point at = view.getProjection().toPoint(new GeoPoint(latitude, longitude), null);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        Screens.settle(500);
    }

    /** The text of a view of the popup window that shows last. */
    private static String popupText(int id) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheBuildingAndStopsPositioningHalfAMinuteAfterItIsLeft() {
        XJMapActivity map = openMap();
        assertTrue(ShadowToast.showedToast("圖片載入中"));
        NumberPicker floors = map.findViewById(R.id.wheelPicker);
        assertEquals(Arrays.asList("Lobby", "Clinics"), Arrays.asList(floors.getDisplayedValues()));
        assertEquals("1F", map.getMapView().getCurrentFloorId());
        // Bluetooth is restarted before positioning starts.
        assertEquals("正在重新啟動藍牙…", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        Screens.settle(6000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(map.mapEngine.isRunning());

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
        tap(map, 25.00015, 121.50015);
        assertEquals("Pharmacy", popupText(R.id.tv_region_name));
        assertEquals("位於Norsavia Hospital 1FLobby", popupText(R.id.tv_floor_name));

        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_nav).performClick();
        Screens.settle(500);
        assertEquals(3, map.uiState);
        assertEquals("Pharmacy", popupText(R.id.tv_target_name));
        assertEquals("Lobby", popupText(R.id.tv_target_floor));

        tap(map, 25.00015, 121.50005);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("將「Registration」設為：", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_start_region).performClick();
        Screens.settle(1000);
        assertFalse(ask.isShowing());
        assertEquals("LobbyRegistration", popupText(R.id.tv_start_name));
        assertEquals("Pharmacy", popupText(R.id.tv_target_name));
        assertTrue(map.getMapView().getRouteOverlay().points.size() > 1);
    }
}
