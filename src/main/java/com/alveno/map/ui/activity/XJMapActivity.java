/*
 * Runs an indoor map screen whose panels follow the state held in uiState: 0 idle, 1 showing a
 * region, 2 search results, 3 preparing a route, 4 navigating, 5 navigation paused and 6
 * navigation ended. initData finds the views and builds the popups, and bindEvents sets up the
 * result list and message handler. When mapId is set, onRefreshDone creates the MapEngine and
 * showMapContent attaches the map view and listeners and loads the building. Most steps set
 * uiState and then call updateUiByState, which is the one place that shows and hides panels for
 * each state. The two route ends live in originLocation and destinationLocation, and the engine
 * routes as soon as both are set.
 */
package com.alveno.map.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.FootprintAdapter;
import app.norsavia.org.tw.R;
import ble.BleRestartDialog;
import callback.DialogCallback;
import callback.DismissCallback;
import callback.MapContext;
import callback.OnClickCallback;
import com.alveno.location.xunjimap.model.bean.LocationRegionData;
import com.alveno.map.base.BaseIpsMapActivity;
import com.alveno.map.ui.widget.BluetoothScanPopup;
import com.alveno.map.ui.widget.CompassDialog;
import com.alveno.map.ui.widget.FinishDialog;
import com.alveno.map.ui.widget.InfoDialog;
import com.alveno.map.ui.widget.LoadingDialog;
import com.alveno.map.ui.widget.NavPreBottomPopup;
import com.alveno.map.ui.widget.NavTopPopup;
import com.alveno.map.ui.widget.RegionPopup;
import com.alveno.map.ui.widget.RegionSheet;
import com.alveno.map.ui.widget.wheelview.WheelPicker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.fenrovia.engine.Config;
import com.fenrovia.engine.MapEngine;
import com.fenrovia.engine.MapFeature2;
import dialog.ConfirmDialog;
import geo.CameraPosition2;
import geo.GeoPoint;
import map.overlay.Marker;
import recycler.MultiItemFactory;
import recycler.SearchItemFactory;
import model.LocationPoint;
import popup.NavInfoPopup;
import app.listholder.ItemListHolder;
import regiondata.RegionEntry;
import e5.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import speech.SpeechSpeaker;

/**
 * The screen is the click listener for the toolbar icons, handled in onClick, and the refresh
 * listener of the swipe layout, whose refresh only stops the spinner.
 */
public class XJMapActivity extends BaseIpsMapActivity<Object> implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Same value as the idle state of uiState, in which both route ends are cleared.
     */
    public static final int STATE_DEFAULT = 0;
    TextView debugHelperText;
    LoadingDialog loadingDialog;
    private RecyclerView recyclerView;
    SwipeRefreshLayout swipeLayout;
    private FootprintAdapter searchAdapter;
    /**
     * LocationRegionData entries returned by the search screen; selectRegion reads them by index,
     * and an empty or null list makes it do nothing.
     */
    ArrayList searchResults;
    private ImageView searchIcon;
    private RelativeLayout punchCardLayout;
    private RelativeLayout bottomPanel;
    private RegionPopup tipPanel;
    private RegionSheet regionSearchPanel;
    NavPreBottomPopup navigationPanel;
    CompassDialog menuPanel;
    private InfoDialog confirmDialog;
    private BluetoothScanPopup logoPanel;
    FrameLayout mapContainer;
    private ImageView lockCenterIcon;
    NavTopPopup clockPanel;
    BleRestartDialog bleRestartDialog;
    /**
     * Written in onPause from engine.isRunning() and read in onResume to decide whether the engine
     * is restarted.
     */
    private boolean wasNavigatingOnPause = false;
    private ImageView zoomInIcon;
    private ImageView zoomOutIcon;
    ImageView compassIcon;
    FrameLayout lsrContainer;
    boolean isPaused;
    LinearLayout signalStrengthLayout;
    WheelPicker wheelPicker;
    TextView selectContentText;
    private ImageView closeSignalIcon;
    boolean isResumed;
    private LinearLayout eyeLocationLayout;
    RelativeLayout signalNotificationLayout;
    SeekBar playProgressBar;
    private TextView signalStrengthText;
    /**
     * One of 0 to 6 as listed in logState plus 6 for ended navigation; most writers call
     * updateUiByState right after, but onNavigationPause sets 5 without it.
     */
    int uiState = 0;
    private FinishDialog statusPanel;
    private RelativeLayout scaleLayout;
    private LinearLayout floorLayout;
    private LinearLayout logoLayout;
    private RelativeLayout repunchClockLayout;
    LinearLayout paramLayout;
    private TextView buildingText;
    TextView floorText;
    private RelativeLayout backPositionLayout;
    private ImageView backPositionIcon;
    private ImageView shareIcon;
    private EditText searchInput;
    private RelativeLayout topBar;
    NavInfoPopup infoPanel;
    /**
     * Which route end the next search result fills: "target", "start", or
     * "result_select_my_location", which makes the current position the start.
     */
    String selectType = "result_select_my_location";
    private Button stopButton;
    TextView usedTimeText;
    Button startButton;
    private ImageView repunchIcon;
    private ImageView findCarIcon;
    private LinearLayout searchLayout;
    private TextView exitDebugText;
    /**
     * Maps a wheel index (0, 1, ...) to the RegionEntry built from the floor id at that index;
     * refreshMap rebuilds it and findRegionIdByName reads it in reverse.
     */
    private LinkedHashMap regionMap = new LinkedHashMap<>();
    /**
     * updateSignalIcon returns at once while this is false.
     */
    boolean signalNotifyEnabled = true;
    Timer elapsedTimer;
    /**
     * Reset by startElapsedTimer and passed to AppUtils.trackElapsedTime whenever a route is
     * confirmed or navigation is left.
     */
    int elapsedSeconds;
    boolean restoreFlag = false;
    /**
     * While set, onPause neither records the engine state nor posts its delayed message, and the
     * next onResume only clears the flag.
     */
    boolean skipResume = false;
    /**
     * While true, map taps give a toast instead of picking a region; state 0 and a back press in
     * state 3 clear it.
     */
    private boolean cannotClick = false;
    boolean searchDone = false;
    /**
     * Last level given to updateScaleUi, replayed by hideSignalUi and refreshRouteState.
     */
    private int pendingSignalLevel;
    /**
     * Built by a back press during navigation; state 6 dismisses it if it is showing.
     */
    private ConfirmDialog confirmExitDialog;
    int retryCount;
    /**
     * Simulation choice: at 1 (the default) ending navigation also presses the stop button and
     * hides the LSR panel, at 0 a back press pauses first, and any non-zero value lets
     * onNavigationPause disable map gestures.
     */
    int confirmChoice = 1;
    /**
     * Null until onRefreshDone and again after onDestroy; startLocating, onResume, onPause and
     * onDestroy check it for null first.
     */
    MapEngine mapEngine;
    /**
     * Start of the route; the Config.defaultRegion instance here stands for the user's own
     * position, checked by reference in several places.
     */
    MapFeature2 originLocation;
    MapFeature2 destinationLocation;
    int displayMode;
    TextView otherText;
    /**
     * Background colour of the LSR panel that ToolbarClickListener kind 10 saves and kind 9
     * restores.
     */
    int pendingMode;
    /**
     * The route's markers on the map: the target marker, and for each floor change of the route
     * its entry with the marker where that part starts (region) or ends (named). Null while no
     * route is drawn.
     */
    Marker targetMarker;
    ArrayList<RegionEntry> regionItems;
    ArrayList<Marker> regionMarkers;
    ArrayList<RegionEntry> namedItems;
    ArrayList<Marker> namedMarkers;

    public XJMapActivity() {
        new ArrayList<>();
        new ArrayList<>();
        elapsedSeconds = 0;
        new ArrayList<>();
    }

    /**
     * confirmRoute shows the finish dialog and reports the time, then state 6 ends navigation. The
     * body is the same as confirmNavigation.
     */
    public static void cancelRoute(XJMapActivity activity) {
        activity.confirmRoute();
        activity.uiState = 6;
        activity.updateUiByState();
    }

    /**
     * Walks every floor id and its POIs and keeps each region whose label is null or is not
     * "freedom", "boundary" or "lock". For example, labels "shop", "lock" and null on one floor
     * keep the first and the third. Each kept entry carries the name of the polygon at its
     * centroid, or "" when there is none.
     */
    static ArrayList collectRegionData(XJMapActivity activity) {
        ArrayList regionList = new ArrayList<>();
        ArrayList floors = activity.mapEngine.getIds();
        if (floors != null) {
            for (int i = 0; i < floors.size(); i++) {
                String floorId = (String) floors.get(i);
                ArrayList regions = activity.mapEngine.getPoiList(floorId);
                if (regions != null) {
                    for (MapFeature2 region : (ArrayList<MapFeature2>) regions) {
                        // The polygon lookup runs twice, once for the null test and once for its
                        // name.
                        String poiName = activity.mapEngine.findPolygonAt(region.getCentroidLng(), region.getCentroidLat()) != null
                                ? activity.mapEngine.findPolygonAt(region.getCentroidLng(), region.getCentroidLat()).name : "";

                        String type = region.label;
                        if (type == null || (!type.equals("freedom") && !type.equals("boundary") && !type.equals("lock"))) {
                            regionList.add(new LocationRegionData(region.getDisplayName(), poiName, region.getRoadName(), region.label, region.code, region.getCentroidLng(), region.getCentroidLat()));
                        }
                    }
                }
            }
        }

        // With nothing collected, the shared ItemListHolder list is returned in place of the empty
        // one.
        if (regionList.size() == 0) {
            regionList = ItemListHolder.getInstance().getItems();
        }

        return regionList;
    }

    public static void confirmNavigation(XJMapActivity activity) {
        activity.confirmRoute();
        activity.uiState = 6;
        activity.updateUiByState();
    }

    /**
     * Sends message with a readable name of uiState to analytics; state 6 and any unknown value
     * report as "Default".
     */
    private void logState(String message) {
        String stateStr;
        switch (uiState) {
            case 1:
                stateStr = "Show Region";
                break;
            case 2:
                stateStr = "Search Result";
                break;
            case 3:
                stateStr = "Prepare Navigation";
                break;
            case 4:
                stateStr = "Navigating";
                break;
            case 5:
                stateStr = "Navigating Pause";
                break;
            case 0:
            default:
                stateStr = "Default";
                break;
        }

        AppUtils.trackRegionClick(message, stateStr);
    }

    /**
     * Closes the region tip and moves to route preparation, where updateUiByState starts locating
     * and routes if both ends are known.
     */
    public static void confirmDialogReady(XJMapActivity activity) {
        activity.tipPanel.dismiss();
        activity.uiState = 3;
        activity.updateUiByState();
    }

    public static void bindMapListener(XJMapActivity activity) {
        activity.mapEngine.setStatusListener(new MapActivityCallback(activity));
    }

    /**
     * Returns the POI name at the given location.
     */
    private String getLocationName(MapFeature2 position) {
        String result = "";
        if (position == null) {
            return result;
        }

        // Reference comparison. Only the exact Config.defaultRegion instance takes this branch, and
        // it yields a name only when startLocating() returns true; otherwise the result stays "".
        if (position == Config.defaultRegion && startLocating()) {
            // Current location: get POI name at current position
            MapEngine engine = mapEngine;
            // For the own position the engine's current coordinates are used, not the centroid of
            // the passed feature.
            MapFeature2 currentRegion = engine.findPolygonAt(engine.getLongitude(), mapEngine.getLatitude());
            if (currentRegion != null) {
                result = currentRegion.name;
            }
        } else if (position != Config.defaultRegion) {
            // Other location: get POI name by coordinate
            MapFeature2 region = mapEngine.findPolygonAt(position.getCentroidLng(), position.getCentroidLat());
            if (region != null) {
                result = region.name;
            }
        }
        return result;
    }

    /**
     * Takes the POIs of the engine's current floor sorted by distance and returns the first whose
     * label is null or not one of parking, freedom, boundary or lock. For sorted labels
     * ["parking", "shop"], the shop is taken. Position and floor of the result receive the
     * engine's latitude and longitude, so they describe the user and not the region. With no
     * match, an empty LocationRegionData is returned.
     */
    final LocationRegionData findFloorRegion() {
        LocationRegionData data = new LocationRegionData();
        MapEngine engine = mapEngine;
        ArrayList regions = engine.getPoiList(engine.getCurrentName());
        ArrayList sortedRegions = mapEngine.sortByDistance(regions);
        for (int i = 0; i < sortedRegions.size(); i++) {
            MapFeature2 region = (MapFeature2) sortedRegions.get(i);
            String type = region.label;
            if (type != null && !type.equals("parking") && !type.equals("freedom") && !type.equals("boundary")
                    && !type.equals("lock") || type == null) {
                getString(R.string.ipsmap_near_regsion);
                data.setName(region.name);
                data.setRegionId(region.getRoadName());
                data.setPosition(mapEngine.getLatitude());
                data.setFloor(mapEngine.getLongitude());
                return data;
            }
        }
        return data;
    }

    /**
     * Logs the tap in every state, but leaves the screen only in state 1, where onBackPressed
     * returns to idle.
     */
    public static void onBackRequested(XJMapActivity activity) {
        activity.logState("Nothing");
        if (activity.uiState == 1) {
            activity.onBackPressed();
        }
    }

    /**
     * Storing the start may complete the pair, in which case checkRouteReady asks the engine for
     * the route; for the own position the start is also reported to analytics with the current
     * floor name.
     */
    void setOriginLocation(MapFeature2 location) {
        originLocation = location;
        if (location == Config.defaultRegion) {
            MapEngine engine = mapEngine;
            AppUtils.trackStartLocation(engine, engine.getCurrentName());
            if (mapEngine.getNearestPoint() != null && mapEngine.getNearestPoint().name != null) {
                String floorName = mapEngine.getNearestPoint().name;
            }
        }
        checkRouteReady();
    }

    /**
     * Puts the map view into its container, joins it and this screen's listeners to the engine and
     * starts loading the building of mapId.
     */
    final void showMapContent() {
        mapContainer.addView(getMapView());
        mapEngine.setMapView(getMapView());
        bindMapListener(this);
        // One MapActivityCallback serves the overlay, layer, replay and map-view listeners, and
        // loadBuilding is called only after every listener is set.
        MapActivityCallback callback = new MapActivityCallback(this);
        mapEngine.setOverlayCallback(callback);
        mapEngine.setLayerOptions(callback);
        mapEngine.setReplayListener(callback);
        mapEngine.setTapListener(new MapContext(this, 14));
        mapEngine.setLocationListener(new MapContext(this, 14));
        getMapView().setListeners(new MapContext(this, 14), callback, callback);
        getMapView().setMapListener(callback);
        mapEngine.loadBuilding(mapId, new MapContext(this, 14));
    }

    /**
     * Opens the search for the end named by selectType; the choice comes back to
     * onActivityResult under request code 1.
     */
    final void onSearchBtnClick() {
        Intent intent = new Intent(this, XJSearchActivity.class);
        intent.putExtra("id", mapId);
        intent.putExtra("type", selectType);
        startActivityForResult(intent, 1);
    }

    /**
     * Idle also clears both route ends and hides every panel through updateUiByState.
     */
    @Override
    public final void resetUiState() {
        uiState = 0;
        updateUiByState();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ipsmap_activity_map;
    }

    /**
     * Requires destinationLocation to be set. It keeps the current zoom, shows the destination's
     * floor (its getRoadName value) and centres on its centroid.
     */
    public static void zoomToRegion(XJMapActivity activity) {
        float zoomLevel = activity.getMapView().getViewport().getZoom();
        MapFeature2 region = activity.destinationLocation;
        activity.getMapView().switchFloor(region.getRoadName());
        activity.getMapView().getViewport().setCenterZoom(new CameraPosition2(new GeoPoint(region.getCentroidLat(), region.getCentroidLng()), zoomLevel));
    }

    /**
     * States 3 and 4 of the sheet only re-place the bottom panel. At 5, states 0 to 2 return to
     * idle, while in route preparation the panel is moved and the navigation panel is shown again.
     */
    public static void handleSheetState(XJMapActivity activity, int state) {
        switch (state) {
            case 3:
            case 4:
                activity.animatePanelTranslation();
                break;

            case 5:
                if (activity.uiState == 0 || activity.uiState == 2 || activity.uiState == 1) {
                    activity.uiState = 0;
                    activity.updateUiByState();
                } else if (activity.uiState == 3) {
                    activity.animatePanelTranslation();
                    activity.showNavigationPanel(true);
                }
                break;

            default:
                break;
        }
    }

    public static void startNavigationMode(XJMapActivity activity) {
        activity.uiState = 4;
        activity.updateUiByState();
    }

    /**
     * Leaving navigation (4 or 5) first reports the elapsed time through startNavigation; every
     * path then ends idle with both ends cleared.
     */
    public static void resetToIdle(XJMapActivity activity) {
        if (activity.uiState == 4 || activity.uiState == 5) {
            activity.startNavigation();
        }
        activity.uiState = 0;
        activity.updateUiByState();
    }

    /**
     * Shows the engine's current floor on the map view.
     */
    public static void updateMapScale(XJMapActivity activity) {
        MapEngine engine = activity.mapEngine;
        activity.getMapView().switchFloor(engine.getCurrentName());
    }

    /**
     * The building is loaded: fills the floor wheel and the floor list, collects the regions for
     * the search and restarts Bluetooth before positioning starts.
     */
    public static void refreshMap(XJMapActivity activity) {
        ArrayList ids = activity.mapEngine.getIds();
        ArrayList names = activity.mapEngine.getNames();
        // Keys run from 0 to ids.size()-1, so the wheel value is the key; for ids ["B1", "F1"], 0
        // holds B1 and 1 holds F1.
        activity.regionMap.clear();
        for (int i = 0; i < ids.size(); i++) {
            activity.regionMap.put(i, new RegionEntry((String) ids.get(i), null, null));
        }
        // The wheel's index is used as a key into regionMap, so every index up to names.size()-1
        // needs an entry there, which holds while ids is at least as long as names.
        if (names.size() > 0) {
            activity.wheelPicker.setMinValue(0);
            activity.wheelPicker.setMaxValue(names.size() - 1);
            activity.wheelPicker.setDisplayedValues((String[]) names.toArray(new String[0]));
            // Turning the wheel shows the floor of that entry.
            activity.wheelPicker.setOnValueChangedListener((picker, oldIndex, index) ->
                    activity.getMapView().switchFloor(((RegionEntry) activity.regionMap.get(index)).getName()));
            activity.getMapView().switchFloor((String) ids.get(0));
        }
        // NavigationTask kind 1 runs on its own thread, while the floor controls are shown and
        // onMapReady starts the Bluetooth step on this thread.
        new Thread(new NavigationTask(activity, 1)).start();
        activity.showFloorInfo();
        onMapReady(activity);
    }

    /**
     * Keeps the compass icon turned against the map's rotation.
     */
    public static void onMapRotated(XJMapActivity activity) {
        activity.compassIcon.setRotation(-activity.getMapView().getMapRotation());
    }

    public static void serviceToggle(XJMapActivity activity, boolean enabled) {
    }

    /**
     * Walks the engine's nearby points and takes the first whose label is null or not one of
     * parking, freedom, boundary or lock, filling position and floor with the user's latitude and
     * longitude. When none qualifies the name stays empty and the search moves to the sorted POIs
     * of the current floor through findFloorRegion.
     */
    static LocationRegionData findNearestRegion(XJMapActivity activity) {
        LocationRegionData data = new LocationRegionData();
        List regions = activity.mapEngine.getNearbyPoints();
        int i = 0;
        while (i < regions.size()) {
            MapFeature2 region = (MapFeature2) regions.get(i);
            String type = region.label;
            // True only for a non-null label in the excluded set, so a null label is taken as a
            // match.
            if ((type == null || type.equals("parking") || type.equals("parking") || type.equals("freedom")
                    || type.equals("boundary") || type.equals("lock")) && type != null) {
                i++;
                continue;
            }
            activity.getString(R.string.ipsmap_near_regsion);
            data.setName(region.name);
            data.setRegionId(region.getRoadName());
            data.setPosition(activity.mapEngine.getLatitude());
            data.setFloor(activity.mapEngine.getLongitude());
            return data;
        }
        // Fall back to the regions of the current floor
        if (TextUtils.isEmpty(data.getName())) {
            data = activity.findFloorRegion();
        }
        return data;
    }

    /**
     * The Bluetooth scan popup appears only while idle.
     */
    public static void showLocationHint(XJMapActivity activity) {
        if (activity.uiState == 0) {
            activity.logoPanel.show(activity.mapContainer);
        }
    }

    public static void hideSignalUi(XJMapActivity activity) {
        activity.showScaleUi(activity.pendingSignalLevel);
    }

    /**
     * Routes only when both ends are set; a single end leaves the map unchanged.
     */
    void checkRouteReady() {
        if (originLocation != null && destinationLocation != null) {
            showRoute();
        }
    }

    /**
     * Asks the engine for the route between both ends; the engine reports it through
     * MapActivityCallback.onComplete.
     */
    final void showRoute() {
        mapEngine.route(originLocation, destinationLocation);
    }

    /**
     * While running, the clock and info popups are shown and the top bar hidden. The card is the
     * POI name at the destination's centroid, then its description, two spaces and its display
     * name; with POI "Hall", description "D" and name "N" it reads "HallD  N". Without a
     * destination only the POI part, here "", is used.
     */
    private void showDetailPanel(boolean isRunning) {

        if (isRunning) {
            clockPanel.show(mapContainer);
            infoPanel.show(mapContainer);

            String subtitle = "";
            if (destinationLocation != null && mapEngine.findPolygonAt(destinationLocation.getCentroidLng(), destinationLocation.getCentroidLat()) != null) {
                subtitle = "" + mapEngine.findPolygonAt(destinationLocation.getCentroidLng(), destinationLocation.getCentroidLat()).name;
            }
            String destCard = (destinationLocation != null ? new StringBuilder(subtitle).append(destinationLocation.getDescription()).append("  ").append(destinationLocation.getDisplayName()).toString() : subtitle);
            infoPanel.setContent(destCard);
            topBar.setVisibility(View.INVISIBLE);
        } else {
            clockPanel.hide();
            infoPanel.dismiss();
            topBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The count restarts at 0 and ElapsedTimerTask is scheduled first after 1000 ms and then every
     * 1000 ms on a new Timer.
     */
    static void startElapsedTimer(XJMapActivity activity) {
        activity.elapsedSeconds = 0;
        activity.elapsedTimer = new Timer();
        activity.elapsedTimer.schedule(new ElapsedTimerTask(activity), 1000L, 1000L);
    }

    /**
     * Slides the bottom panel up by the height of whatever sheet or popup the current state shows,
     * so the buttons stay above it. States 0 and 6 return it to 0, state 1 uses 150 dp, and state
     * 5 leaves it in place. In state 2 with a 400 px sheet, the panel animates from its present
     * offset to -400 over 300 ms.
     */
    final void animatePanelTranslation() {
        float startY = bottomPanel.getTranslationY();
        ObjectAnimator anim;
        switch (uiState) {
            case 0:
                anim = ObjectAnimator.ofFloat(bottomPanel, "translationY", startY, 0f);
                break;
            case 1:
                anim = ObjectAnimator.ofFloat(bottomPanel, "translationY", startY, -AppUtils.dpToPx(150f, activity));
                break;
            case 2:
                anim = ObjectAnimator.ofFloat(bottomPanel, "translationY", startY, -regionSearchPanel.getSheetHeight());
                break;
            case 3:
                anim = ObjectAnimator.ofFloat(bottomPanel, "translationY", startY, -navigationPanel.getHeight());
                break;
            case 4:
                anim = ObjectAnimator.ofFloat(bottomPanel, "translationY", startY, -infoPanel.getPanelHeight());
                break;
            case 5:
            default:
                return;
            case 6:
                anim = ObjectAnimator.ofFloat(bottomPanel, "translationY", startY, 0f);
                break;
        }
        anim.setDuration(300L).start();
    }

    /**
     * Only the first entry is used; an empty list keeps the previous destination and shows a
     * toast.
     */
    private void setTargetFromList(ArrayList targets) {
        if (targets.size() > 0) {
            destinationLocation = (MapFeature2) targets.get(0);
            return;
        }
        AppUtils.showToast(R.string.ipsmap_cannot_find_target_region);
    }

    /**
     * Scans regionMap in insertion order and returns the first index whose entry name equals
     * areaName. With entries 0→"B1" and 1→"F1", "F1" gives 1. No match, a null name or a null map
     * all give 0, the same as the first floor.
     */
    final int findRegionIdByName(String areaName) {
        LinkedHashMap map = regionMap;
        if (map != null && areaName != null) {
            for (Integer regionId : (Set<Integer>) map.keySet()) {
                RegionEntry regionInfo = (RegionEntry) regionMap.get(regionId);
                if (regionInfo != null && regionInfo.getName() != null
                        && areaName.equals(regionInfo.getName())) {
                    return regionId;
                }
            }
        }
        return 0;
    }

    /**
     * False whenever there is no engine or engine.isLocationAvailable() is false.
     */
    final boolean startLocating() {
        MapEngine engine = mapEngine;
        if (engine != null && engine.isLocationAvailable()) {
            new LocationPoint(mapEngine.getLatitude(), mapEngine.getLongitude());
            return true;
        }
        return false;
    }

    /**
     * Requires both ends of the route. When the origin is the Config.defaultRegion instance, a
     * fresh location is requested first.
     */
    private void startNavigation() {
        MapFeature2 origin = originLocation;
        if (origin != null && destinationLocation != null) {
            if (origin == Config.defaultRegion) {
                startLocating();
            }
            originLocation.getDisplayName();
            destinationLocation.getDisplayName();
            // Reports elapsedSeconds to analytics; resetToIdle, state 6 and onDestroy call this
            // when navigation is left.
            AppUtils.trackElapsedTime(elapsedSeconds);
        }
    }

    /**
     * Dismisses the scan popup and shows the Bluetooth restart dialog. NavigationTask kind 0
     * follows 5000 ms later, and an engine listener of kind 13 is added; stopBleAndMap later
     * dismisses the dialog and starts the engine.
     */
    public static void onMapReady(XJMapActivity activity) {
        activity.logoPanel.dismiss();
        activity.bleRestartDialog.show();
        // new Handler() binds to the calling thread's looper, so NavigationTask runs on that
        // thread 5 s later.
        new Handler().postDelayed(new NavigationTask(activity, 0), 5000L);
        activity.mapEngine.addListener(new MapContext(activity, 13));
    }

    @Override
    protected final void initData(Bundle state) {
        // Every view field is looked up here before any listener is set; updateUiByState and the
        // popups depend on these fields, so this must finish before the first state change.
        topBar = findViewById(R.id.rl_top);
        bottomPanel = findViewById(R.id.rl_bottom);

        TextView titleText = findViewById(R.id.tv_title);

        mapContainer = findViewById(R.id.fl_map);
        lockCenterIcon = findViewById(R.id.iv_lock_center);
        zoomInIcon = findViewById(R.id.iv_zoom_in);
        ImageView debugIcon = findViewById(R.id.iv_start_splash);
        zoomOutIcon = findViewById(R.id.iv_zoom_out);
        compassIcon = findViewById(R.id.iv_compass);
        wheelPicker = findViewById(R.id.wheelPicker);
        searchIcon = findViewById(R.id.iv_search);

        logoLayout = findViewById(R.id.ll_logo);
        searchInput = findViewById(R.id.et_search);

        TextView noGroupsText = findViewById(R.id.tv_nogro);
        buildingText = findViewById(R.id.tv_building);
        floorText = findViewById(R.id.tv_floor);
        shareIcon = findViewById(R.id.iv_share);
        RelativeLayout shareLayout = findViewById(R.id.rl_share);
        floorLayout = findViewById(R.id.ll_floor);
        eyeLocationLayout = findViewById(R.id.ll_eye_location_all);
        TextView floorLevelText = findViewById(R.id.tv_watch_floor);
        scaleLayout = findViewById(R.id.rl_scale);
        TextView scaleText = findViewById(R.id.tv_scale);
        ImageView eyeIcon = findViewById(R.id.iv_eye_location);

        backPositionIcon = findViewById(R.id.iv_back_position);
        backPositionLayout = findViewById(R.id.rl_back_position);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        lsrContainer = findViewById(R.id.fl_LSR);
        swipeLayout = findViewById(R.id.swipe_layout);
        recyclerView = findViewById(R.id.recyclerView);
        paramLayout = findViewById(R.id.ll_set_param);
        selectContentText = findViewById(R.id.tv_select_content);
        debugHelperText = findViewById(R.id.tv_debug_helper);
        EditText brefEtext = findViewById(R.id.et_param1);
        otherText = findViewById(R.id.tv_other);
        exitDebugText = findViewById(R.id.tv_exite_debug);
        playProgressBar = findViewById(R.id.sb_play_progress);
        startButton = findViewById(R.id.btn_start);
        stopButton = findViewById(R.id.btn_stop);
        usedTimeText = findViewById(R.id.tv_used_time);
        findCarIcon = findViewById(R.id.iv_find_or_stop_car);
        TextView findCarText = findViewById(R.id.tv_find_or_stop_car);
        punchCardLayout = findViewById(R.id.rl_punch_card);
        repunchIcon = findViewById(R.id.iv_repunch_clock);
        repunchClockLayout = findViewById(R.id.rl_repunch_clock);
        TextView signalNotifyText = findViewById(R.id.tv_signal_notification);
        signalStrengthText = findViewById(R.id.tv_signal_strength);
        signalStrengthLayout = findViewById(R.id.ll_signal_strength);
        signalNotificationLayout = findViewById(R.id.rl_signal_strength);
        closeSignalIcon = findViewById(R.id.iv_close_signal);
        searchLayout = findViewById(R.id.fl_search);

        // ToolbarClickListener uses its number (5 to 11) to tell which control was pressed.
        closeSignalIcon.setOnClickListener(new ToolbarClickListener(this, 5));
        repunchIcon.setOnClickListener(new ToolbarClickListener(this, 6));
        findCarIcon.setOnClickListener(new ToolbarClickListener(this, 7));

        lsrContainer.setVisibility(View.GONE);
        playProgressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        startButton.setOnClickListener(new PlayPauseListener(this));
        stopButton.setOnClickListener(new ToolbarClickListener(this, 8));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeLayout.setColorSchemeResources(R.color.ipsmap_colorAccent);
        // The spinner runs until bindEvents turns it off.
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(this);

        exitDebugText.setOnClickListener(new ToolbarClickListener(this, 9));
        debugHelperText.setOnClickListener(new ToolbarClickListener(this, 10));
        selectContentText.setOnClickListener(new ToolbarClickListener(this, 11));

        // The search field never takes focus, so a tap reaches onClick and opens the search screen
        // instead of a keyboard.
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        searchInput.setOnClickListener(this);

        searchIcon.setOnClickListener(this);
        compassIcon.setOnClickListener(this);
        zoomInIcon.setOnClickListener(this);
        zoomOutIcon.setOnClickListener(this);
        lockCenterIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_footprint).setOnClickListener(this);
        findViewById(R.id.iv_loc_share).setOnClickListener(this);
        backPositionIcon.setOnClickListener(this);

        // Each popup is built once here and reused, and onDestroy dismisses them all.
        tipPanel = new RegionPopup(activity, new OnClickCallback(this, 0), new OnClickCallback(this, 1));
        navigationPanel = new NavPreBottomPopup(activity, new MapActivityCallback(this), new MapActivityCallback(this), new MapActivityCallback(this));
        clockPanel = new NavTopPopup(activity);
        infoPanel = new NavInfoPopup(activity, new MapContext(this, 0), new OnClickCallback(this, 2), new OnClickCallback(this, 3));
        confirmDialog = new InfoDialog(activity);
        statusPanel = new FinishDialog(activity, new OnClickCallback(this, 4), new OnClickCallback(this, 5));
        menuPanel = new CompassDialog(activity);
        bleRestartDialog = new BleRestartDialog(activity, getString(R.string.ipsmap_restart_ble));
        logoPanel = new BluetoothScanPopup(activity, new OnClickCallback(this, 6));
    }

    /**
     * Does nothing while startLocating reports no location; otherwise it shows the user's floor
     * and centres on the user at the current zoom.
     */
    public static void zoomToLocation(XJMapActivity activity) {
        float zoomLevel = activity.getMapView().getViewport().getZoom();
        if (activity.startLocating()) {
            activity.getMapView().switchFloor(activity.mapEngine.getCurrentName());
            activity.getMapView().getViewport().setCenterZoom(new CameraPosition2(new GeoPoint(activity.mapEngine.getLatitude(), activity.mapEngine.getLongitude()), zoomLevel));
        }
    }

    /**
     * Requires destinationLocation to be set, and an originLocation that is either the
     * Config.defaultRegion instance or non-null. It shows the finish dialog and reports the
     * elapsed seconds.
     */
    private void confirmRoute() {
        MapFeature2 origin = originLocation;
        if (origin != Config.defaultRegion) {
            origin.getDisplayName();
        }
        statusPanel.show();
        destinationLocation.getDisplayName();
        AppUtils.trackElapsedTime(elapsedSeconds);
    }

    /**
     * Content is the "key at" text, then the POI name at the destination's coordinates if there is
     * one, then destinationLocation.getDescription(). Assumes destinationLocation is set whenever show is true.
     */
    private void showTargetInfo(boolean show) {
        if (show) {
            tipPanel.setRegionName(destinationLocation.getDisplayName());
            String contentText = getString(R.string.ipsmap_key_at);
            MapFeature2 targetRegion = mapEngine.findPolygonAt(destinationLocation.getCentroidLng(), destinationLocation.getCentroidLat());
            String content = new StringBuilder(targetRegion != null
                    ? new StringBuilder(contentText).append(targetRegion.name).toString() : contentText)
                    .append(destinationLocation.getDescription()).toString();
            tipPanel.setFloorName(content);
            tipPanel.show();

        } else {
            tipPanel.dismiss();
        }
    }

    /**
     * Showing refreshes the own location when that is the start and disables the navigate button
     * until onResume finds a location. It then fills both ends and the names of the buildings
     * around them, and hides the parking and clock-in controls.
     */
    private void showNavigationPanel(boolean show) {
        if (show) {
            if (originLocation == Config.defaultRegion) {
                startLocating();
            }

            navigationPanel.setNavigateEnabled(false);
            MapFeature2 currentOrigin = originLocation;
            if (currentOrigin != null) {
                navigationPanel.setStartName(currentOrigin);
            }
            navigationPanel.setStartBuilding(getLocationName(originLocation));
            navigationPanel.setTarget(destinationLocation);
            navigationPanel.setTargetBuilding(getLocationName(destinationLocation));
            navigationPanel.show(mapContainer);
            findCarIcon.setVisibility(View.GONE);
            punchCardLayout.setVisibility(View.GONE);
            repunchIcon.setVisibility(View.GONE);
            repunchClockLayout.setVisibility(View.GONE);
        } else {
            navigationPanel.dismiss();
        }
    }

    /**
     * Swaps the building and floor labels for the floor wheel and the eye-location controls.
     */
    final void showFloorInfo() {
        floorLayout.setVisibility(View.VISIBLE);
        eyeLocationLayout.setVisibility(View.VISIBLE);
        buildingText.setVisibility(View.GONE);
        floorText.setVisibility(View.GONE);
    }

    public static void stopBleAndMap(XJMapActivity activity) {
        activity.bleRestartDialog.dismiss();
        activity.mapEngine.start();
    }

    /**
     * During navigation (4 or 5) the scale area is left alone; in any other state the stored level
     * is applied again.
     */
    public static void refreshRouteState(XJMapActivity activity) {
        int state = activity.uiState;
        if (state != 4 && state != 5) {
            activity.showScaleUi(activity.pendingSignalLevel);
        }
    }

    /**
     * Hides the back-to-position and logo controls and shows the scale.
     */
    private void showScaleUi(int signalStrengthLevel) {
        backPositionIcon.setVisibility(View.INVISIBLE);
        backPositionLayout.setVisibility(View.INVISIBLE);
        logoLayout.setVisibility(View.INVISIBLE);
        scaleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * States 0 and 1 ignore the pause. From 4 or 5, the clock drops its picture and gestures are
     * disabled unless confirmChoice is 0. Every other state ends in 5 with the info panel in
     * paused form, without updateUiByState, so the other panels stay as they are.
     */
    public static void onNavigationPause(XJMapActivity activity) {
        int position = activity.uiState;

        if (position == 0 || position == 1) {
            return;
        }
        if (position == 4 || position == 5) {
            activity.clockPanel.setHasPicture(false);
            if (activity.confirmChoice != 0) {
                activity.mapEngine.disableGestures();
            }
        }
        activity.uiState = 5;
        activity.infoPanel.showPaused();
    }

    public static void resumeNavigation(XJMapActivity activity) {
        activity.uiState = 4;
        activity.updateUiByState();
    }

    /**
     * Stores the level so hideSignalUi and refreshRouteState can replay it.
     */
    public static void updateScaleUi(XJMapActivity activity, int signalStrengthLevel) {
        activity.pendingSignalLevel = signalStrengthLevel;
        activity.showScaleUi(signalStrengthLevel);
    }

    /**
     * Takes the search result at index and refuses it with a toast when it is the other end's
     * exact spot. The check compares position with latitude and floor with longitude as exact
     * doubles; for example, a destination at (25.03, 121.56) blocks a start entry with position
     * 25.03 and floor 121.56. Any type other than "start" sets the destination and zooms to it.
     */
    private void selectRegion(int index, String selectionType, boolean hide) {
        ArrayList results = searchResults;
        if (results != null && results.size() != 0) {
            LocationRegionData region = (LocationRegionData) searchResults.get(index);
            if (selectionType.equals("start")
                    && destinationLocation != null
                    && region.getPosition() == destinationLocation.getCentroidLat()
                    && region.getFloor() == destinationLocation.getCentroidLng()) {
                AppUtils.showToast(R.string.ipsmap_cannot_same_target);
                return;
            }

            if (selectionType.equals("target")
                    && originLocation != null
                    && region.getPosition() == originLocation.getCentroidLat()
                    && region.getFloor() == originLocation.getCentroidLng()) {
                AppUtils.showToast(R.string.ipsmap_cannot_same_target);
                return;
            }

            MapFeature2 feature = new MapFeature2(region.getName(), region.getFloor(), region.getPosition(), region.getFloorName(), mapEngine);
            if (selectionType.equals("start")) {
                setOriginLocation(feature);
            } else {
                destinationLocation = feature;
                zoomToRegion(this);
            }
            // From a row's navigation area the sheet closes and the route is prepared.
            if (hide) {
                setRegionPanelVisible(false);
                uiState = 3;
                updateUiByState();
            }
        }

    }

    /**
     * A row tap keeps the sheet open and only sets the end named by selectType.
     */
    public static void onRegionSelected(XJMapActivity activity, int position) {
        activity.selectType.equals("target");
        activity.selectRegion(position, activity.selectType, false);
    }

    /**
     * Handles regions tapped on the map. In states 0 and 1 the first region becomes the
     * destination and is shown. In state 3 a tap on either current end (compared by reference) is
     * ignored, and any other region opens a dialog whose two NoopClickListener kinds choose which
     * end it becomes. The current destination's name is logged afterwards.
     */
    public static void onRegionsClicked(XJMapActivity activity, ArrayList regions) {
        if (activity.cannotClick) {
            AppUtils.showToast(activity.getString(R.string.ipsmap_toast_canot_click));
        } else {
            if (regions.size() > 0) {
                MapFeature2 first = (MapFeature2) regions.get(0);
                int state = activity.uiState;
                if (state == 0 || state == 1) {
                    activity.destinationLocation = first;
                    activity.uiState = 1;
                    activity.updateUiByState();
                }
                if (state == 3) {
                    if (regions.get(0) == activity.destinationLocation
                            || activity.originLocation != null && regions.get(0) == activity.originLocation) {
                        return;
                    }
                    String regionName = !TextUtils.isEmpty(first.getDisplayName()) ? first.getDisplayName()
                            : activity.getString(R.string.ipsmap_this_location);
                    InfoDialog dialog = new InfoDialog(activity.activity,
                            activity.getString(R.string.ipsmap_set_content) + regionName
                            + activity.getString(R.string.ipsmap_settting_at));
                    dialog.setStartClickListener(new NoopClickListener(activity, regions, dialog, 0));
                    dialog.setDistanceClickListener(new NoopClickListener(activity, regions, dialog, 1));
                    dialog.show2();
                }
                MapFeature2 target = activity.destinationLocation;
                if (target != null) {
                    activity.logState(target.getDisplayName());
                }
            }
        }
    }

    /**
     * Applies the panels of uiState; state 5 falls to default and changes nothing. State 0 also
     * clears both route ends and the search text. State 3 locates, routes if both ends are known
     * and shows the preparation panel. State 6 closes any exit dialog, reports the time and, at
     * confirmChoice 1, stops the simulation.
     */
    final void updateUiByState() {
        switch (uiState) {
            case 0:
                searchLayout.setVisibility(View.VISIBLE);
                searchInput.setText("");
                originLocation = null;
                destinationLocation = null;
                cannotClick = false;
                wheelPicker.setVisibility(View.VISIBLE);
                showTargetInfo(false);
                showNavigationPanel(false);
                showDetailPanel(false);
                setRegionPanelVisible(false);
                statusPanel.dismiss();
                animatePanelTranslation();
                break;
            case 1:
                if (destinationLocation != null) {
                    zoomToRegion(this);
                    showTargetInfo(true);
                    animatePanelTranslation();
                }
                break;
            case 2:
                setRegionPanelVisible(true);
                animatePanelTranslation();
                showTargetInfo(false);
                break;
            case 3:
                searchLayout.setVisibility(View.GONE);
                startLocating();
                checkRouteReady();
                showTargetInfo(false);
                showNavigationPanel(true);
                animatePanelTranslation();
                break;
            case 4:
                wheelPicker.setVisibility(View.GONE);
                animatePanelTranslation();
                showNavigationPanel(false);
                showDetailPanel(true);
                break;
            case 6:
                if (confirmExitDialog != null && confirmExitDialog.isShowing()) {
                    confirmExitDialog.dismiss();
                }
                startNavigation();
                animatePanelTranslation();
                showDetailPanel(false);
                if (confirmChoice == 1) {
                    // A simulation ends as its stop button ends it, and its panel goes.
                    stopButton.performClick();
                    lsrContainer.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The sheet is null until the first search returns several results, so before that both calls
     * do nothing.
     */
    final void setRegionPanelVisible(boolean visible) {
        if (regionSearchPanel == null) {
            return;
        }
        if (visible) {
            regionSearchPanel.showSheet();
        } else {
            regionSearchPanel.hideSheet();
        }
    }

    public static void onEndRegionSelected(XJMapActivity activity, int position) {
        activity.selectType.equals("target");
        activity.selectRegion(position, activity.selectType, true);
    }

    /**
     * Level 1 hides the notice. Levels 2 and 3 show the weak-signal text, and 4 and 5 the
     * no-signal text, but only while the signal strength layout is GONE; otherwise they return
     * without touching anything. Other levels do nothing. For example, level 4 with that layout
     * gone shows the no-signal notice.
     */
    static void updateSignalIcon(XJMapActivity activity, int signalStrengthLevel) {
        if (!activity.signalNotifyEnabled) {
            return;
        }

        int textRes = R.string.ipsmap_signal_weak;
        switch (signalStrengthLevel) {
            case 1:
                activity.signalNotificationLayout.setVisibility(View.GONE);
                break;
            case 2:
                if (activity.signalStrengthLayout.getVisibility() == View.GONE) {
                    activity.signalNotificationLayout.setVisibility(View.VISIBLE);
                    textRes = R.string.ipsmap_signal_weak;
                    break;
                } else {
                    return;
                }
            case 3:
                if (activity.signalStrengthLayout.getVisibility() == View.GONE) {
                    activity.signalNotificationLayout.setVisibility(View.VISIBLE);
                    textRes = R.string.ipsmap_signal_weak;
                    break;
                } else {
                    return;
                }
            case 4:
                if (activity.signalStrengthLayout.getVisibility() == View.GONE) {
                    activity.signalNotificationLayout.setVisibility(View.VISIBLE);
                    textRes = R.string.ipsmap_signal_no;
                    break;
                } else {
                    return;
                }
            case 5:
                if (activity.signalStrengthLayout.getVisibility() == View.GONE) {
                    activity.signalNotificationLayout.setVisibility(View.VISIBLE);
                    textRes = R.string.ipsmap_signal_no;
                    break;
                } else {
                    return;
                }
            default:
                return;
        }

        activity.signalStrengthText.setText(textRes);
    }

    static void requestLocate(XJMapActivity activity) {
        activity.startLocating();
    }

    static void onLocationResult(XJMapActivity activity, LocationRegionData data) {
        activity.startLocating();
        activity.getString(R.string.ipsmap_no_location);
    }

    @Override
    protected final void bindEvents() {

        // The adapter starts empty, and its rows are built by MultiItemFactory with a callback of
        // kind 0.
        ArrayList resultList = new ArrayList<>();

        searchAdapter = new FootprintAdapter(resultList);
        searchAdapter.setItemFactory(new MultiItemFactory(activity, new MapActivityCallback(this), 0));
        recyclerView.setAdapter(searchAdapter);

        swipeLayout.setRefreshing(false);

        // uiHandler is static, so it is shared by every instance until onDestroy clears it.
        uiHandler = new ActivityMessageHandler(activity);

        // The map needs the building id of the "map_id" extra.
        if (!TextUtils.isEmpty(mapId)) {
            onRefreshDone();
            return;
        }
        AppUtils.showToast(R.string.ipsmap_init_ipsmap_fail);
        finish();
    }

    /**
     * The storage permission of the spoken guidance was granted (request 3): the speaker is made.
     */
    @Override
    public final void onWriteGranted() {
        runOnUiThread(new ActivityActionTask(this, 5));
    }

    /**
     * Each call makes a new engine, which showMapContent then wires to the map view and loads the
     * building into.
     */
    @Override
    public final void onRefreshDone() {
        mapEngine = new MapEngine();
        showMapContent();
    }

    static void showQueryError(XJMapActivity activity) {
        AppUtils.showToast(activity.getString(R.string.ipsmap_query_error));
    }

    /**
     * Pull-to-refresh loads nothing; it only stops the spinner.
     */
    @Override
    public final void onRefresh() {
        swipeLayout.setRefreshing(false);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 2 carries speech results; the recognised text is put into the search field and
        // the search screen is opened with it.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            String spokenText = "";
            for (int i = 0; i < matches.size() && spokenText.isEmpty(); i++) {
                // Matches are alternatives of the same words: the first non-empty one is taken.
                spokenText = new StringBuilder(spokenText).append(matches.get(i)).toString();
            }

            if (!spokenText.isEmpty()) {
                searchInput.setText(spokenText);
                onSearchBtnClick();
            }
            return;
        }

        // Request 1 is the search screen and -1 is RESULT_OK. The reply holds the end type, the
        // query text, one chosen region or a list of results.
        if (requestCode == 1 && resultCode == -1) {
            if (data == null) {
                AppUtils.showToast(getString(R.string.ipsmap_no_query_result));
                return;
            }

            selectType = data.getStringExtra("type");
            String query = data.getStringExtra("result_search_content");
            searchInput.setText(query);

            LocationRegionData selectedRegion = data.getParcelableExtra("result_select_region");
            searchResults = data.getParcelableArrayListExtra("result_search_result");

            // "My location" needs no region handling: a fresh location is requested and the
            // engine's my-location region becomes the start.
            if (selectType.equals("result_select_my_location")) {
                startLocating();
                Config.defaultRegion.name = getString(R.string.ipsmap_my_location);
                setOriginLocation(Config.defaultRegion);
                uiState = 3;
                updateUiByState();
                return;
            }

            // No single region was chosen but a list came back. Each result is rebuilt with the
            // POI name at its centroid as area name, and searchResults is refilled in place in the
            // same order.
            if (selectedRegion == null) {
                if (searchResults != null && searchResults.size() > 0) {
                    ArrayList<MapFeature2> features = new ArrayList<>();

                    for (LocationRegionData region : (ArrayList<LocationRegionData>) searchResults) {
                        MapFeature2 feature = new MapFeature2(region.getName(), region.getFloor(), region.getPosition(), region.getFloorName(), mapEngine);
                        features.add(feature);
                    }

                    ArrayList<LocationRegionData> safeRegions = new ArrayList<>();
                    ArrayList<LocationRegionData> restrictedRegions = new ArrayList<>();
                    ArrayList<LocationRegionData> regularRegions = new ArrayList<>();

                    startLocating();

                    for (int i = 0; i < features.size(); i++) {
                        MapFeature2 feature = features.get(i);
                        LocationRegionData region = new LocationRegionData(feature.getDisplayName(), feature.getRoadName(), feature.getCentroidLng(), feature.getCentroidLat());

                        MapFeature2 poi = mapEngine.findPolygonAt(feature.getCentroidLng(), feature.getCentroidLat());
                        if (poi != null && poi.name != null) {
                            region.setAreaName(poi.name);
                        }

                        regularRegions.add(region);

                    }

                    searchResults.clear();
                    searchResults.addAll(safeRegions);
                    searchResults.addAll(restrictedRegions);
                    searchResults.addAll(regularRegions);

                    if (searchResults.size() > 0) startLocating();

                    // The first result becomes the end for selectType at once, while the sheet
                    // stays open for a different choice.
                    selectRegion(0, selectType, false);

                    LinearLayout searchPanel = findViewById(R.id.ll_region_search);
                    selectType.equals("start");
                    int searchType = SearchItemFactory.TYPE_SEARCH;

                    // A new sheet is made for each such reply, with MapContext kinds 10 and 11 for
                    // its rows and 12 for its state changes.
                    regionSearchPanel = new RegionSheet(activity, mapEngine, searchPanel, searchResults, new MapContext(this, 10), new MapContext(this, 11));
                    regionSearchPanel.addSheetCallback(new MapContext(this, 12));
                    regionSearchPanel.showSheet();

                    // During route preparation the sheet lies over the route: the panel is lifted
                    // by the sheet's height and the navigation panel hidden, and uiState stays 3;
                    // otherwise state 2 shows the results.
                    if (uiState == 3) {
                        ObjectAnimator.ofFloat(bottomPanel, "translationY", bottomPanel.getTranslationY(), -regionSearchPanel.getSheetHeight()).setDuration(300L).start();
                        navigationPanel.hide();
                    } else {
                        uiState = 2;
                        updateUiByState();
                    }
                }
            } else {
                selectType.equals("target");
                String selectionType = selectType;
                MapFeature2 feature = new MapFeature2(selectedRegion.getName(), selectedRegion.getFloor(), selectedRegion.getPosition(), selectedRegion.getFloorName(), mapEngine);
                // The chosen region may not sit exactly on the other end's spot, compared as for
                // selectRegion.
                if (selectionType.equals("start") && destinationLocation != null
                        && selectedRegion.getPosition() == destinationLocation.getCentroidLat()
                        && selectedRegion.getFloor() == destinationLocation.getCentroidLng()
                        || selectionType.equals("target") && originLocation != null
                        && selectedRegion.getPosition() == originLocation.getCentroidLat()
                        && selectedRegion.getFloor() == originLocation.getCentroidLng()) {
                    AppUtils.showToast(R.string.ipsmap_cannot_same_target);
                } else if (selectionType.equals("target")) {
                    ArrayList features = new ArrayList<>();
                    features.add(feature);
                    setTargetFromList(features);

                    // With a start already set, the route is prepared at once.
                    if (originLocation != null) {
                        setOriginLocation(originLocation);
                        uiState = 3;
                        updateUiByState();
                        return;
                    }
                    // With no start yet, the destination is shown. States 0 and 1 go to 1 and
                    // state 3 stays 3; in any other state, for example 2, the method returns with
                    // the destination stored but no UI change.
                    navigationPanel.setTarget(destinationLocation);
                    navigationPanel.setTargetBuilding(getLocationName(destinationLocation));
                    int nextState = 1;
                    if (uiState != 0 && uiState != 1) {
                        if (uiState != 3) {
                            return;
                        }
                        nextState = 3;
                    }
                    uiState = nextState;
                    updateUiByState();
                    animatePanelTranslation();
                } else if (selectionType.equals("start")) {
                    // Choosing a start moves to route preparation, which routes when a destination
                    // is already set.
                    setOriginLocation(feature);
                    uiState = 3;
                    updateUiByState();
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        String message;

        // States 1, 2, 3 and 6 go back to idle. Navigation asks before leaving, pausing first when
        // confirmChoice is 0. Idle asks whether to leave the map.
        switch (uiState) {
            case 3:
                if (cannotClick) {
                    cannotClick = false;
                }
                // falls through
            case 1:
            case 2:
            case 6:
                uiState = 0;
                updateUiByState();
                return;
            case 4:
            case 5:
                if (confirmChoice == 0) {
                    uiState = 5;
                    infoPanel.showPaused();
                }

                message = getString(R.string.ipsmap_confirm_exit_navigation);
                confirmExitDialog = new ConfirmDialog(activity, message, new DialogCallback(this, 0), new DialogCallback(this, 1));
                return;
            default:
                message = getString(R.string.ipsmap_confirm_exit_map);
                new ConfirmDialog(activity, message, new DialogCallback(this, 3), new DismissCallback());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_search || id == R.id.et_search) {
            selectType = "target";
            onSearchBtnClick();
        } else if (id == R.id.iv_footprint) {
            startActivity(new Intent(this, XJFootprintActivity.class));
        } else if (id == R.id.iv_compass) {
            menuPanel.show(mapContainer, uiState);
        } else if (id == R.id.iv_zoom_in) {
            // Zoom changes by one step in or out from the current level.
            getMapView().getViewport().zoomBy(1.0F);
        } else if (id == R.id.iv_zoom_out) {
            getMapView().getViewport().zoomBy(-1.0F);
        } else if (id == R.id.iv_lock_center || id == R.id.iv_back_position) {
            zoomToLocation(this);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        isResumed = true;

        MapEngine engine = mapEngine;
        // Acts only if engine.isRunning() was true at the last pause. A set skipResume absorbs exactly one
        // resume and is then cleared.
        if (engine != null && wasNavigatingOnPause) {
            if (skipResume) {
                skipResume = false;
            } else {
                // The engine is restarted, and once a location is available an open preparation
                // panel gets its navigate button enabled.
                engine.start();
                if (startLocating()) {
                    NavPreBottomPopup panel = navigationPanel;
                    if (panel != null && panel.isShowing()) {
                        navigationPanel.setNavigateEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        isResumed = false;

        MapEngine engine = mapEngine;
        // A set skipResume leaves the recorded state and the pending message untouched; otherwise
        // the engine's running state is kept for onResume and message 3 is posted for 30 s later.
        if (engine != null && !skipResume) {
            if (engine.isRunning()) {
                wasNavigatingOnPause = true;
            } else {
                wasNavigatingOnPause = false;
            }
            Handler handler = uiHandler;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(3, 30000L);
            }
        }
    }

    /**
     * Static, so it outlives a single instance; created in bindEvents and cleared with all its
     * messages in onDestroy.
     */
    private static ActivityMessageHandler uiHandler;

    @Override
    protected final void onDestroy() {
        // The dialog is dropped only if it was showing; otherwise the field keeps its value.
        if (bleRestartDialog != null && bleRestartDialog.isShowing()) {
            bleRestartDialog.dismiss();
            bleRestartDialog = null;
        }

        Handler handler = uiHandler;
        if (handler != null) {
            // Removes pending messages, such as the delayed one from onPause, before the handler
            // is dropped.
            handler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        // The engine is stopped and its listeners are cleared before the reference is dropped.
        if (mapEngine != null) {
            mapEngine.stop();
            mapEngine.cancel();
            mapEngine.setLocationListener(null);
            mapEngine.setTapListener(null);
            mapEngine.setOverlayCallback(null);
            mapEngine.setStatusListener(null);
            mapEngine.setLayerOptions(null);
            mapEngine = null;
        }

        // Clears the shared list that collectRegionData falls back to.
        ItemListHolder.getInstance().clear();

        mapContainer.removeAllViews();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (permissionHelper != null) {
            permissionHelper.release();
            permissionHelper = null;
        }

        setRegionPanelVisible(false);
        menuPanel.dismiss();
        logoPanel.dismiss();
        confirmDialog.dismiss2();
        statusPanel.dismiss();
        clockPanel.hide();
        infoPanel.dismiss();
        navigationPanel.dismiss();
        tipPanel.dismiss();

        MixpanelAPI tracker = AppUtils.getAnalytics();
        // The timing event is sent only when analytics tracking is not opted out.
        if (!tracker.hasOptedOutTracking()) {
            tracker.track("Timing Keep SDK", null);
        }

        int state = uiState;
        // Leaving during navigation also reports the elapsed time, before the analytics queue is
        // flushed.
        if (state == 4 || state == 5) {
            startNavigation();
        }

        AppUtils.getAnalytics().flush();

        super.onDestroy();
    }
}
