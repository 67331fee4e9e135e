/*
 * Receives the map engine's and navigation panel's callbacks for XJMapActivity and turns them into
 * UI changes and engine calls. Most handlers branch on activity.uiState. Navigate and simulate
 * both move the state to 4, and confirmChoice records which of the two ran. Deferred steps go
 * through Handler.postDelayed to DelayedActionTask, DelayedMarkerTask, ModeResetTask and
 * RestartTask, and reading progress reaches the UI thread through ProgressUpdater. Navigation
 * starts only once originLocation is set and onComplete has set isPaused to true.
 */
package com.alveno.map.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.norsavia.org.tw.R;
import recycler.ActionCallback;
import regiondata.RegionEntry;
import speech.SpeechSpeaker;
import e5.AppUtils;

import com.alveno.map.ui.widget.FloorTypeListener;
import com.alveno.map.ui.widget.NavButtonListener;
import com.alveno.map.ui.widget.StartTargetListener;
import com.fenrovia.engine.CompletionListener;
import com.fenrovia.engine.CoordinateFilter;
import com.fenrovia.engine.ErrorListener;
import com.fenrovia.engine.IndexListener;
import com.fenrovia.engine.MapEngine;
import com.fenrovia.engine.MapEventListener;
import com.fenrovia.engine.OverlayListener;
import com.fenrovia.engine.ValueCallback2;

import java.util.List;

final class MapActivityCallback implements NavButtonListener, FloorTypeListener, StartTargetListener,
        IndexListener, ActionCallback, ValueCallback2,
        ErrorListener, CoordinateFilter, CompletionListener, OverlayListener, MapEventListener {
    final XJMapActivity activity;

    public MapActivityCallback(XJMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        // The top banner gets the index only in states 4 and 5 and only when confirmChoice
        // is 1, which onSimulateClick sets; a real navigation (confirmChoice 0) skips it.
        if ((activity.uiState == 4 || activity.uiState == 5) && activity.clockPanel != null
                && activity.confirmChoice == 1) {
            activity.clockPanel.setSignalState(index);
        }
        // The scale and the signal icon are updated on every index change, whatever the state.
        XJMapActivity.updateScaleUi(activity, index);
        XJMapActivity.updateSignalIcon(activity, index);
    }

    @Override
    public void onReading(float floor, float total, float need) {
        // The views are touched only from the ProgressUpdater that is posted to the UI thread, not
        // from this callback.
        Runnable c = new ProgressUpdater(MapActivityCallback.this, floor, total, need);
        // 將一個Runnable添加到UI線程的消息隊列
        activity.runOnUiThread(c);
    }

    @Override
    public void onTargetClick() {
        // selectType is set before onSearchBtnClick runs with it. onStartClick takes the same path
        // with start.
        activity.selectType = "target";
        activity.onSearchBtnClick();
    }

    @Override
    public void onStart() {
        activity.animatePanelTranslation();
        activity.menuPanel.dismiss();
    }

    @Override
    public void onError(String name) {
        // name is used as a floor key: the wheel picker selects its region id, and the floor label
        // shows the engine's display name for it.
        activity.wheelPicker.select(activity.findRegionIdByName(name));
        activity.floorText.setText(activity.mapEngine.getNameOf(name));
        activity.getMapView().refresh();
        if (activity.uiState == 0 || activity.uiState == 1) {
            activity.showFloorInfo();
        }
        if ((activity.uiState == 3 || activity.uiState == 4 || activity.uiState == 5)
                && activity.originLocation != null && activity.destinationLocation != null) {
            // With both route ends set in states 3 to 5, showRoute runs 500 ms later through
            // DelayedActionTask kind 1.
            new Handler().postDelayed(new DelayedActionTask(1, this), 500L);
        }
    }

    /**
     * Checks a tap, given in screen coordinates, against the start and end markers.
     */
    @Override
    public boolean accept(int i, int j) {
        // make the coordinates relative to the center of the map view
        i = i - activity.getMapView().getWidth() / 2;
        j = j - activity.getMapView().getHeight() / 2;
        activity.getMapView().getViewport();

        // Checks run in order: the target marker, then the start markers, then the end markers.
        // The first hit returns true.
        if (activity.targetMarker != null && activity.targetMarker.contains(i, j)) {
            return true;
        }
        // regionItems and regionMarkers are paired by index, so the loop runs only when both lists
        // exist and have the same size.
        if (activity.regionItems != null && activity.regionMarkers != null
                && activity.regionItems.size() == activity.regionMarkers.size()) {
            for (int s = 0; s < activity.regionItems.size(); s++) {
                RegionEntry item = activity.regionItems.get(s);
                if (item != null && item.getStartName() != null && activity.regionMarkers.get(s).contains(i, j)) {
                    int realPosition = activity.findRegionIdByName(item.getStartName());
                    activity.wheelPicker.select(realPosition);
                    // The picker and the map switch to the floor where this segment starts, and
                    // the map is redrawn 500 ms later.
                    activity.getMapView().switchFloor(item.getStartName());
                    new Handler().postDelayed(new DelayedMarkerTask(this, 0), 500L);
                    return true;
                }
            }
        }
        if (activity.namedItems != null && activity.namedMarkers != null
                && activity.namedItems.size() == activity.namedMarkers.size()) {
            // Mirrors the loop above but uses namedItems and namedMarkers and each item's end
            // name.
            for (int s = 0; s < activity.namedItems.size(); s++) {
                RegionEntry item = activity.namedItems.get(s);
                if (item != null && item.getEndName() != null && activity.namedMarkers.get(s).contains(i, j)) {
                    int realPosition = activity.findRegionIdByName(item.getEndName());
                    activity.wheelPicker.select(realPosition);
                    activity.getMapView().switchFloor(item.getEndName());
                    new Handler().postDelayed(new DelayedMarkerTask(this, 1), 500L);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onStairClick() {
        // The three transport buttons share this shape and differ only in the mode number: stair
        // 9, escalator 7, elevator 6.
        activity.mapEngine.setTransportMode(9);
        activity.checkRouteReady();
    }

    @Override
    public void onEscalatorClick() {
        activity.mapEngine.setTransportMode(7);
        activity.checkRouteReady();
    }

    @Override
    public void onComplete() {
        // onNavigateClick and onSimulateClick require isPaused to be true before they start.
        activity.isPaused = true;
        // The mode reset runs at 100 ms and the map refresh at 500 ms, so the state is settled
        // before the redraw.
        new Handler().postDelayed(new ModeResetTask(this), 100);
        new Handler().postDelayed(new RestartTask(1, this), 500);
    }

    @Override
    public void onAction() {
        // This is the same swap of these two layouts that ToolbarClickListener kind 10 makes.
        activity.paramLayout.setVisibility(View.VISIBLE);
        activity.swipeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onElevatorClick() {
        activity.mapEngine.setTransportMode(6);
        activity.checkRouteReady();
    }

    @Override
    public void onPointsUpdated(float totalIdleTime, float percent, List arrayList) {
        // Compass data reaches the menu panel only in state 0 and is dropped in every other state.
        if (activity.uiState == 0) {
            activity.menuPanel.updateCompass(totalIdleTime, percent, arrayList);
        }
    }

    @Override
    public void onNavigateClick() {
        // 起点非空
        if (activity.originLocation == null) {
            AppUtils.showToast(R.string.ipsmap_no_start_region);

            return;
        }
        // While isPaused is false, which onComplete changes, the route counts as not ready and a
        // failure toast is shown.
        if (!activity.isPaused) {
            AppUtils.showToast(R.string.ipsmap_path_route_fail);

            return;
        }
        // Without the storage permission, permissionHelper keeps its earlier value (null until the
        // permission is granted, see onWriteGranted), and the speak call below uses that value.
        if (activity.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activity.permissionHelper = SpeechSpeaker.getInstance();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
        // confirmChoice 0 marks a real navigation, which onIndexChanged checks. State 4 is set
        // before updateUiByState so that the rebuilt UI matches it.
        activity.confirmChoice = 0;
        activity.uiState = 4;
        activity.updateUiByState();

        // startElapsedTimer is called after the state change, and ElapsedTimerTask cancels the
        // timer again in states 6 and 0.
        XJMapActivity.startElapsedTimer(activity);
        if (activity.permissionHelper != null) {
            activity.permissionHelper.speakThrottled(activity.getString(R.string.ipsmap_go_along), true);
        }
    }

    @Override
    public void onSimulateClick() {
        if (activity.originLocation == null) {
            AppUtils.showToast(R.string.ipsmap_no_start_region);

            return;
        }
        if (!activity.isPaused) {
            AppUtils.showToast(R.string.ipsmap_path_route_fail);

            return;
        }
        if (activity.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activity.permissionHelper = SpeechSpeaker.getInstance();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
        // The checks and the permission step are the same as in onNavigateClick. confirmChoice 1
        // lets onIndexChanged drive the clock panel.
        activity.confirmChoice = 1;
        activity.uiState = 4;
        activity.updateUiByState();
        // The route becomes the walk that the panel's play, pause and seek controls replay.
        activity.mapEngine.simulateRoute();
        activity.lsrContainer.setVisibility(View.VISIBLE);
        // performClick fires whatever listener debugHelperText has, as if the user had tapped it.
        activity.debugHelperText.performClick();
        XJMapActivity.startElapsedTimer(activity);
        if (activity.permissionHelper != null) {
            activity.permissionHelper.speakThrottled(activity.getString(R.string.ipsmap_go_along), true);
        }
    }

    @Override
    public void onStop() {
        if (activity.uiState == 0) {
            if (!activity.searchDone) {
                // In state 0 with no finished search, the menu panel reappears 500 ms later
                // through DelayedActionTask kind 2.
                new Handler().postDelayed(new DelayedActionTask(2, this), 500);
            }
        }
    }

    @Override
    public void onStartClick() {
        activity.selectType = "start";
        activity.onSearchBtnClick();
    }

    @Override
    public void onMapChanged() {
    }

    /**
     * Receives the remaining distance of the route in metres.
     */
    @Override
    public void onZoomChanged(int zoom) {
        // The first four calls only count. For example, retryCount goes 0 to 1 and returns, and
        // the fifth call goes 4 to 5 and continues. This method never resets the counter, so every
        // later call also continues.
        activity.retryCount++;
        if (activity.retryCount < 5) {
            return;
        }
        XJMapActivity.requestLocate(activity);
        // While the route is prepared, a known remaining distance allows navigation.
        if (activity.uiState == 3) {
            activity.navigationPanel.setNavigateEnabled(true);
            AppUtils.compareDuration(zoom);
            return;
        }
        // States other than 3, 4 and 5 stop here, and only state 6 updates the info text first.
        if (activity.uiState != 4 && activity.uiState != 5) {
            if (activity.uiState == 6) {
                String currentName = null;
                if (activity.mapEngine.getNearestPoint() != null) {
                    // The info text is the nearest point's name followed by the engine value for
                    // the current name, or that value alone when there is no nearest point.
                    currentName = "" + activity.mapEngine.getNearestPoint().name + AppUtils
                            .getValueForKey(activity.mapEngine, activity.mapEngine.getCurrentName());
                } else {
                    currentName = "" + AppUtils.getValueForKey(activity.mapEngine, activity.mapEngine.getCurrentName());
                }
                activity.infoPanel.setText(currentName);
            }
            return;
        }

        // In states 4 and 5, distances above 10000 are ignored and the last text stays on screen.
        if (zoom > 10000) {
            return;
        }
        if (activity.uiState == 4) {
            // Example: zoom 250 shows the left label and 250m, then the need-time label with
            // compareDuration(250) and min.
            activity.infoPanel.setText(activity.getString(R.string.ipsmap_left) + zoom + "m  "
                    + activity.getString(R.string.ipsmap_need_time) + AppUtils.compareDuration(zoom) + "min");
            return;
        }

        // Reached only in state 5: the info text is set, the engine calls run in this order, and
        // then a location is requested.
        String currentName = null;
        if (activity.mapEngine.getNearestPoint() != null) {
            currentName = "" + activity.mapEngine.getNearestPoint().name + AppUtils
                    .getValueForKey(activity.mapEngine, activity.mapEngine.getCurrentName());
        } else {
            currentName = "" + AppUtils.getValueForKey(activity.mapEngine, activity.mapEngine.getCurrentName());
        }
        activity.infoPanel.setText(currentName);
        activity.mapEngine.getLongitude();
        activity.mapEngine.getLatitude();
        activity.mapEngine.getCurrentDistance();
        XJMapActivity.requestLocate(activity);
        MapEngine engine = activity.mapEngine;
    }

}
