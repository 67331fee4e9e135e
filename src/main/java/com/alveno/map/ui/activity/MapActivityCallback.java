package com.alveno.map.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.norsavia.org.tw.R;
import recycler.ActionCallback;
import region.RegionEntry;
import speech.SpeechSpeaker;
import e5.AppUtils;

import com.alveno.map.ui.widget.FloorTypeListener;
import com.alveno.map.ui.widget.NavButtonListener;
import com.alveno.map.ui.widget.StartTargetListener;
import com.fenrovia.engine.a1_2;
import com.fenrovia.engine.f1_2;
import com.fenrovia.engine.g1_2;
import com.fenrovia.engine.i0_2;
import com.fenrovia.engine.r0;
import com.fenrovia.engine.w0_2;
import com.fenrovia.engine.x_2;

import java.util.List;

/**
 * Implements the widget listeners and several engine interfaces in one object; every callback
 * works only through the owning activity's fields, so all of them share its uiState.
 */
final class MapActivityCallback implements NavButtonListener, FloorTypeListener, StartTargetListener,
        x_2, ActionCallback, w0_2,
        g1_2, f1_2, r0, i0_2 {
    final XJMapActivity activity;

    public MapActivityCallback(XJMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int index) {
        // The simulation helper gets the index only in states 4 and 5 and only when confirmChoice
        // is 1, which onSimulateClick sets; a real navigation (confirmChoice 0) skips it.
        if ((activity.uiState == 4 || activity.uiState == 5) && activity.simulationHelper != null
                && activity.confirmChoice == 1) {
            activity.simulationHelper.update(index);
        }
        activity.onSignalChanged(index);
        activity.updateSignalIcon(index);
    }

    @Override
    public void b(float floor, float total, float need) {
        // The three values are captured now and applied on the UI thread; runOnUiThread runs the
        // task at once if already on that thread, otherwise it is queued.
        Runnable c = new ProgressUpdater(MapActivityCallback.this, floor, total, need);
        // 將一個Runnable添加到UI線程的消息隊列
        activity.runOnUiThread(c);
    }

    @Override
    public void onTargetClick() {
        activity.setDestination();
        activity.confirmRouteSetup();
        throw null;
    }

    @Override
    public void onStart() {
        activity.goDownPage();
        activity.menuPanel.reset();
    }

    @Override
    public void e(String name) {
        // The wheel picker is moved to the region named here before the markers are redrawn.
        activity.wheelPicker.select(activity.findRegionIdByName(name));
        activity.newBleFailed(name);
        activity.updateFloorMarkers();
        // Floor info is shown only in states 0 and 1.
        if (activity.uiState == 0 || activity.uiState == 1) {
            activity.showFloorInfo();
        }
        // In states 3 to 5, with both ends set, the route is shown again 500 ms later through
        // DelayedActionTask kind 1.
        if ((activity.uiState == 3 || activity.uiState == 4 || activity.uiState == 5)
                && activity.originLocation != null && activity.targetLocation != null) {
            new Handler().postDelayed(new DelayedActionTask(1, this), 500L);
        }
    }

    /**
     * Checks a tap, given in screen coordinates, against the start and end markers.
     */
    @Override
    public boolean j(int i, int j) {
        // make the coordinates relative to the center of the map view
        i = i - activity.getMapView().getWidth() / 2;
        // Example: with a 1080 x 1920 view a tap at (600, 900) becomes (60, -60).
        j = j - activity.getMapView().getHeight() / 2;
        activity.getMapView().h0();

        if (activity.getHitTester() != null && activity.getHitTester().hit(i, j)) {
            throw null;
        }
        // Items and markers are matched by index, so a group is tested only when both lists exist
        // and have the same size. Start markers are tested before end markers, and the first hit
        // wins.
        if (activity.getRegionItems() != null && activity.getRegionMarkers() != null
                && activity.getRegionItems().size() == activity.getRegionMarkers().size()) {
            for (int s = 0; s < activity.getRegionItems().size(); s++) {
                RegionEntry item = activity.getRegionItems().get(s);
                if (item != null && item.getStartName() != null && activity.getRegionMarkers().get(s).contains(i, j)) {
                    int realPosition = activity.findRegionIdByName(item.getStartName());
                    activity.wheelPicker.select(realPosition);
                    activity.getMapView().n0(item.getStartName());
                    // Kind 0 marks a start-marker tap; the end-marker branch below posts kind 1.
                    new Handler().postDelayed(new DelayedMarkerTask(this, 0), 500L);
                    return true;
                }
            }
        }
        if (activity.getNamedItems() != null && activity.getNamedMarkers() != null
                && activity.getNamedItems().size() == activity.getNamedMarkers().size()) {
            for (int s = 0; s < activity.getNamedItems().size(); s++) {
                RegionEntry item = activity.getNamedItems().get(s);
                if (item != null && item.getEndName() != null && activity.getNamedMarkers().get(s).contains(i, j)) {
                    int realPosition = activity.findRegionIdByName(item.getEndName());
                    activity.wheelPicker.select(realPosition);
                    activity.getMapView().n0(item.getEndName());
                    new Handler().postDelayed(new DelayedMarkerTask(this, 1), 500L);
                    return true;
                }
            }
        }
        // No marker lies under the tap.
        return false;
    }

    @Override
    public void onStairClick() {
    }

    @Override
    public void onEscalatorClick() {
    }

    @Override
    public void k() {
        activity.isPaused = true;
        // The state reset runs after 100 ms and RestartTask kind 1 after 500 ms, so the reset is
        // done before that state check.
        new Handler().postDelayed(new ModeResetTask(this), 100);
        new Handler().postDelayed(new RestartTask(1, this), 500);
    }

    @Override
    public void onAction() {
        activity.paramLayout.setVisibility(View.VISIBLE);
        activity.swipeLayout.setVisibility(View.GONE);
        throw null;
    }

    @Override
    public void onElevatorClick() {
    }

    @Override
    public void l(float totalIdleTime, float percent, List arrayList) {
        // Points reach the menu only in state 0; in other states they are dropped.
        if (activity.uiState == 0) {
            activity.menuPanel.updatePoints(totalIdleTime, percent, arrayList);
        }
    }

    @Override
    public void onNavigateClick() {
        // 起点非空
        if (activity.originLocation == null) {
            AppUtils.showToast(R.string.ipsmap_no_start_region);

            return;
        }
        // Navigation starts only after isPaused is true, which k() sets; until then the route-fail
        // toast is shown.
        if (!activity.isPaused) {
            AppUtils.showToast(R.string.ipsmap_path_route_fail);

            return;
        }
        // Without the storage permission, permissionHelper keeps its earlier value, and the speak
        // call below uses that value.
        if (activity.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activity.permissionHelper = SpeechSpeaker.getInstance();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
        // confirmChoice 0 marks real navigation and 1 marks simulation; a() reads it. Both paths
        // enter state 4.
        activity.confirmChoice = 0;
        activity.uiState = 4;
        activity.updatePageState();

        activity.startElapsedTimer();
        activity.permissionHelper.speakThrottled(activity.getString(R.string.ipsmap_go_along), true);
    }

    @Override
    public void onSimulateClick() {
        // Same checks and setup as onNavigateClick; only confirmChoice differs, set to 1 here.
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
        activity.confirmChoice = 1;
        activity.uiState = 4;
        activity.updatePageState();
        activity.startElapsedTimer();
        activity.permissionHelper.speakThrottled(activity.getString(R.string.ipsmap_go_along), true);
    }

    @Override
    public void onStop() {
        // In state 0, while the search is not done, the menu panel is refreshed 500 ms later via
        // DelayedActionTask kind 2.
        if (activity.uiState == 0) {
            if (!activity.searchDone) {
                new Handler().postDelayed(new DelayedActionTask(2, this), 500);
            }
        }
    }

    @Override
    public void onStartClick() {
        activity.setDestination();
        activity.confirmRouteSetup();
        throw null;
    }

    @Override
    public void q(int zoom) {
        // The first four calls only count. From the fifth call on, every call does the work, since
        // retryCount is never reset here.
        activity.retryCount++;
        if (activity.retryCount < 5) {
            return;
        }
        activity.onSignalSettled();
        if (activity.uiState == 3) {
            activity.onSignalProgress(zoom);
            AppUtils.checkDuration(zoom);
            throw null;
        }
        // Outside states 3, 4 and 5 only state 6 updates the info text; every other state returns.
        if (activity.uiState != 4 && activity.uiState != 5) {
            if (activity.uiState == 6) {
                String currentName = null;
                if (activity.mapEngine.y() != null) {
                    currentName = "" + activity.mapEngine.y().b + AppUtils
                            .getValueForKey(activity.mapEngine, activity.mapEngine.A());
                } else {
                    currentName = "" + AppUtils.getValueForKey(activity.mapEngine, activity.mapEngine.A());
                }
                activity.infoPanel.setText(currentName);
            }
            return;
        }

        // In states 4 and 5, values above 10000 are ignored.
        if (zoom > 10000) {
            return;
        }
        if (activity.uiState == 4) {
            activity.getString(R.string.ipsmap_left);
            activity.getString(R.string.ipsmap_need_time);
            AppUtils.checkDuration(zoom);
            throw null;
        }

        // Reached only in state 5: the info text is set, the engine calls run in this order, and
        // then onNavigationFinish runs.
        String currentName = null;
        if (activity.mapEngine.y() != null) {
            currentName = "" + activity.mapEngine.y().b + AppUtils
                    .getValueForKey(activity.mapEngine, activity.mapEngine.A());
        } else {
            currentName = "" + AppUtils.getValueForKey(activity.mapEngine, activity.mapEngine.A());
        }
        activity.infoPanel.setText(currentName);
        activity.mapEngine.I();
        activity.mapEngine.G();
        activity.mapEngine.E();
        activity.onNavigationFinish();
        a1_2 engine = activity.mapEngine;
        throw null;
    }

}
