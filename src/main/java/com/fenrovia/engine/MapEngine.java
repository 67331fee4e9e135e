/*
 * Ties a positioning engine (locationEngine), a map view, a route replay and a cloud client into
 * one facade. Position, floor and inside reads branch on the bits of locationEngine.mode: bit 8192
 * yields fixed answers, bits 1, 2, 4 and 8 read the last match, and bits 16 to 256 read the
 * pending match or, with bit 2048, a LocationTracker fallback. getLongitude also decides when to
 * switch between the fingerprint filter and that tracker, so calling it can change state. loadData
 * must fill the dataset before floor lookups, routing or sorting, and start and stop bracket
 * sensing.
 */
package com.fenrovia.engine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.Toast;

import app.norsavia.org.tw.App;

import callback.MapContext;
import geo.GeoPoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParserException;

public final class MapEngine implements Serializable {
	/**
	 * Static, so every engine shares one context; each constructor overwrites it with
	 * App.appContext, and extractMapArchive and isNetworkAvailable need an engine to have been
	 * built first.
	 */
	static Context appContext = null;
	static final String version;

	static {
		Environment.getExternalStorageDirectory().getAbsolutePath();
		version = Float.toString(5.3f);
	}

	String title = "";
	/**
	 * offsetX and offsetY are zeroed by setPosition whenever either coordinate it receives is
	 * exactly 0.
	 */
	double offsetX = 0;
	double latitude = 0;
	double offsetY = 0;
	double longitude = 0;
	/**
	 * Returned as the heading by getBaseValue and getRawValue in mode 8192.
	 */
	private double fixedValue = 0;
	/**
	 * Scale applied to every floor. Defaults to {@code 1.0}.
	 */
	private double scale = 1.0;

	private boolean simulated = false;
	/**
	 * Time in milliseconds of the last source-switch check in getLongitude; it limits those checks
	 * to one per 500 ms.
	 */
	private long lastUpdateTime = 0;

	/**
	 * The cloud map client; cancel sets its cancelled flag.
	 */
	final CloudMapClient flags;
	MapTickHandler serviceController;
	Navigator replay;
	LocationEngine locationEngine;

	private FingerprintLocator config;

	boolean connecting = false;
	/**
	 * Last status code passed to onIndexChanged; starting at 1 means an initial code of 1 is not
	 * reported.
	 */
	private int lastStatus = 1;

	/**
	 * Created on demand under flag 2048 (by getLongitude or start) and dropped by stop; it also
	 * becomes locationEngine.fixSource.
	 */
	private LocationTracker orientationSensor = null;
	/**
	 * True while coordinates come from the tracker instead of the fingerprint filter; getLongitude
	 * turns it on and off.
	 */
	private boolean usingSensor = false;

	SAILSMapView mapView = null;
	private CompletionListener layerListener = null;
	/** The target of the route shown (null without one) and the route's length from its start. */
	private MapFeature2 routeTarget = null;
	/**
	 * Set by route: the path length in metres, or -1 when no route was found; reportRemaining
	 * falls back to it.
	 */
	private double routeLength;
	/**
	 * Set by getSnapLongitude: true only when the returned coordinate came from the route overlay.
	 */
	boolean headingValid = false;
	/**
	 * Consecutive 500 ms checks in which the tracker had a fix within its minAccuracy; any other
	 * check resets it to 0.
	 */
	int stableCount = 0;

	public MapEngine() {
		this.replay = new Navigator();
		// The replay hands its fixes to this engine (placeFix).
		this.replay.sink = new DownloadCallback(this);
		this.serviceController = new MapTickHandler(this);
		// Writes the shared static field through the instance, so the newest engine's context wins
		// for all.
		this.appContext = App.appContext;
		// The locator is built before setProvider is called, so the engine gets a provider that
		// already points back at this engine.
		this.config = new FingerprintLocator(this);
		this.locationEngine = new LocationEngine();
		this.locationEngine.setProvider(this.config);
		this.flags = new CloudMapClient();
	}

	// Derives the positioning status code from the current fix and the latest scan.
	static void updateStatus(MapEngine positionProvider) {
		// A missing list counts as empty, so the size tests below need no null check.
		List bssids = positionProvider.locationEngine.positionFilter.pendingPoints;
		if (bssids == null) {
			bssids = new ArrayList();
		}
		List rssis = positionProvider.locationEngine.positionFilter.resultPoints;
		if (rssis == null) {
			rssis = new ArrayList();
		}
		double longitude = positionProvider.getLongitude();
		double latitude = positionProvider.getLatitude();
		// Under the GPS fallback the code is 3, or 4 when a real fix lies outside the map view or
		// there is no view; a NaN fix keeps 3.
		if (positionProvider.locationEngine.fallbackEnabled) {
			int status = 3;
			if (!Double.isNaN(longitude) && !Double.isNaN(latitude)) {
				if (positionProvider.mapView == null
						|| !positionProvider.mapView.containsPoint(new GeoPoint(latitude, longitude))) {
					status = 4;
				}
			}
			positionProvider.locationEngine.iterationCount = status;
		} else if (bssids.size() > 0) {
			// Example: strongest reading -70 with four readings and second -75 gives 1; a
			// strongest of -87, fewer than three readings, or a second below -90 gives 2.
			if (((Double) rssis.get(0) < -85.0)
					|| bssids.size() < 3
					|| (bssids.size() > 1 && ((Double) rssis.get(1) < -90.0))) {
				positionProvider.locationEngine.iterationCount = 2;
			} else if (bssids.size() >= 3 && ((Double) rssis.get(0) > -80.0)) {
				positionProvider.locationEngine.iterationCount = 1;
			}
			// With the strongest reading from -85 to -80 inclusive neither branch above fires, so
			// a previous 1 or 2 stays; a previous 3, 4 or 5 is replaced by 2.
			if (bssids.size() > 1
					&& positionProvider.locationEngine.iterationCount != 2
					&& positionProvider.locationEngine.iterationCount != 1) {
				positionProvider.locationEngine.iterationCount = 2;
			}
		} else {
			// No readings and no fallback give 5.
			positionProvider.locationEngine.iterationCount = 5;
		}

		// The listener hears only changes: two calls that both yield 2 notify it once.
		if (positionProvider.locationEngine.currentMap != null
				&& positionProvider.lastStatus != positionProvider.locationEngine.iterationCount) {
			positionProvider.locationEngine.currentMap.onIndexChanged(positionProvider.locationEngine.iterationCount);
			positionProvider.lastStatus = positionProvider.locationEngine.iterationCount;
		}
	}

	/**
	 * Unpacks the zip file into the app's files directory under SAILSMap/filename; any error is
	 * printed and swallowed, so the caller cannot tell whether extraction succeeded.
	 */
	static void extractMapArchive(File file, String filename) {
		File path = new File(appContext.getFilesDir(),
				"SAILSMap/" + filename);
		ZipInputStream zin = null;
		try {
			zin = new ZipInputStream(
					new FileInputStream(file));
			new ZipExtractor(0).extractNested(zin, path);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (zin != null) {
				try {
					zin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Overwrites file with content; errors are printed, not thrown.
	 */
	static void writeTextFile(File file, String content) {
		FileWriter writer = null;
		try {
			writer = new FileWriter(file);
			writer.write(content);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer!=null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * Linear search of the loaded floors by dirName; null when no dataset is loaded or no floor
     * matches.
     */
    private FloorEntry findNodeById(String id) {
        if (this.locationEngine == null || this.locationEngine.dataset == null) {
            return null;
        }
        Iterator<FloorEntry> it = this.locationEngine.dataset.floors.iterator(); 
        FloorEntry node = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            node = it.next();
            if (node.dirName.equals(id)) {
                break;
            }
            // Cleared on each miss so that running off the end returns null rather than the last
            // floor seen.
            node = null;
        }
        return node;
    }

    /**
     * Every bit in flag must be set: hasFlag(3) is true only when both bit 1 and bit 2 are on.
     */
    public final boolean hasFlag(int flag) {
        // Tests the engine's positioning mode mask.
        return (this.locationEngine.mode & flag) == flag;
    }

    /**
     * False until some engine has set appContext, and when no network is connected or connecting.
     */
    static boolean isNetworkAvailable(MapEngine mapEngine) {
        if (appContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null) && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns the current floor's dirName, or "" when the mode, match or owner gives none; same
     * dispatch as getCurrentDistance.
     */
    public final String getCurrentName() {
        int threshold;
        MatchResult result = null;
        if (hasFlag(8192)) {
            threshold = FingerprintLocator.lowCountThreshold;
        }
        // Modes 1, 2, 4 and 8 (for which start turns Wi-Fi on) read the last match; modes 16 to
        // 256 (for which start checks Bluetooth LE) read the pending match unless the tracker has
        // a fix and selectNode has chosen a fallback floor.
        if (this.locationEngine.hasFlag(8) || this.locationEngine.hasFlag(4) || this.locationEngine.hasFlag(2) || this.locationEngine.hasFlag(1)) {
            if (this.locationEngine.getLastResult() == null) {
                return "";
            }
            if (this.locationEngine.getLastResult().enabled) {
                MatchResult pending = this.locationEngine.getLastResult();
                if (pending.owner != null) {
                    result = this.locationEngine.getLastResult();
                    return result.owner.dirName;
                }
            }
        } else if (this.locationEngine.hasFlag(256) || this.locationEngine.hasFlag(32) || this.locationEngine.hasFlag(16) || this.locationEngine.hasFlag(128) || this.locationEngine.hasFlag(64)) {
            if (this.usingSensor && this.orientationSensor != null && this.orientationSensor.hasFix() && this.locationEngine.fallbackFloor != null) {
                return this.locationEngine.fallbackFloor.dirName;
            } else if (this.locationEngine.getPendingResult() == null) {
                return "";
            } else {
                if (this.locationEngine.getPendingResult().enabled) {
                    MatchResult pending = this.locationEngine.getPendingResult();
                    if (pending.owner != null) {
                        result = this.locationEngine.getPendingResult();
                        return result.owner.dirName;
                    }
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * Display names of the loaded floors in dataset order, skipping the floor whose dirName is
     * "-20"; null without a dataset. getIds applies the same filter and order, so the two lists
     * line up index by index.
     */
    public final ArrayList getNames() {
        if (this.locationEngine != null && this.locationEngine.dataset != null) {
            ArrayList one = new ArrayList();
            Iterator<FloorEntry> it = this.locationEngine.dataset.floors.iterator();
            while (it.hasNext()) {
                FloorEntry p = it.next();
                if (p.dirName.equals("-20")) continue;
                one.add(p.floorName);
            }
            return one;
        }
        return null;
    }

    /**
     * Display name of the floor with this dirName, or null when none matches.
     */
    public final String getNameOf(String id) {
        int in;
        if (hasFlag(8192)) {
            in = FingerprintLocator.lowCountThreshold;
        }
        FloorEntry d = findNodeById(id);
        if (d != null) {
            return d.floorName;
        }
        return null;
    }

    /**
     * dirNames in the same order and with the same "-20" skip as getNames.
     */
    public final ArrayList getIds() {
        if (this.locationEngine != null && this.locationEngine.dataset != null) {
            ArrayList one = new ArrayList();
            Iterator<FloorEntry> it = this.locationEngine.dataset.floors.iterator();
            while (it.hasNext()) {
                FloorEntry p = it.next();
                if (p.dirName.equals("-20")) continue;
                one.add(p.dirName);
            }
            return one;
        }
        return null;
    }

    /**
     * Returns the current floor's level; Integer.MAX_VALUE means no floor and is also the answer
     * in mode 8192.
     */
    public final int getCurrentDistance() {
        int threshold;
        MatchResult result = null;
        if (hasFlag(8192)) {
            threshold = FingerprintLocator.lowCountThreshold;
            return Integer.MAX_VALUE;
        }
        if (this.locationEngine.hasFlag(8) || this.locationEngine.hasFlag(4) || this.locationEngine.hasFlag(2) || this.locationEngine.hasFlag(1)) {
            if (this.locationEngine.getLastResult() == null) {
                return Integer.MAX_VALUE;
            }
            if (this.locationEngine.getLastResult().enabled) {
                MatchResult pending = this.locationEngine.getLastResult();
                if (pending.owner != null) {
                    result = this.locationEngine.getLastResult();
                    return result.owner.level;
                }
            }
        } else if (this.locationEngine.hasFlag(256) || this.locationEngine.hasFlag(32) || this.locationEngine.hasFlag(16) || this.locationEngine.hasFlag(128) || this.locationEngine.hasFlag(64)) {
            if (this.usingSensor && this.orientationSensor != null && this.orientationSensor.hasFix() && this.locationEngine.fallbackFloor != null) {
                return this.locationEngine.fallbackFloor.level;
            } else if (this.locationEngine.getPendingResult() == null) {
                return Integer.MAX_VALUE;
            } else {
                if (this.locationEngine.getPendingResult().enabled) {
                    MatchResult pending = this.locationEngine.getPendingResult();
                    if (pending.owner != null) {
                        result = this.locationEngine.getPendingResult();
                        return result.owner.level;
                    }
                    return Integer.MAX_VALUE;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Returns the first region from the "boundary" list built by loadData that contains the point
     * and has a non-empty name, or null; arguments go longitude first.
     */
    public final MapFeature2 findPolygonAt(double longitude, double latitude) {
        Iterator<MapFeature2> it = this.locationEngine.beaconObservers.iterator();
        while (it.hasNext()) {
            MapFeature2 region = it.next();
            if (!region.contains(longitude, latitude)) {
                continue;
            }
            if (region.name != null && region.name.length() != 0) {
                return region;
            }
        }
        return null;
    }

    /**
     * 0 in mode 8192; the tracker's smoothed latitude while it is the source and rawMode is off;
     * otherwise the filter's latitude. Unlike getLongitude it never triggers a source switch.
     */
    public final double getLatitude() {
        if (hasFlag(8192)) {
            return 0;
        }
        if (this.usingSensor && !this.locationEngine.rawMode) {
            return this.orientationSensor.getSmoothedLatitude();
        }
        return this.locationEngine.positionFilter.latitude;
    }

    public final ArrayList getPoiList(String id) {
        FloorEntry p = findNodeById(id);
        return p != null ? p.pois : null;
    }

    /**
     * Besides returning the longitude, this runs the tracker switch under flag 2048, so callers
     * such as isInside and isLocationAvailable can change the source just by reading.
     */
    public final double getLongitude() {
        if (hasFlag(8192)) {
            return 0;
        }
        if (hasFlag(2048)) {
            if (this.orientationSensor == null) {
                this.orientationSensor = new LocationTracker(appContext);
                this.locationEngine.fixSource = this.orientationSensor;
            }
            // The clock is stamped before the mode tests, so a call outside modes 16 and 32 still
            // uses up the 500 ms window.
            if (System.currentTimeMillis() - lastUpdateTime >= 500) {
                lastUpdateTime = System.currentTimeMillis();
                boolean flag = false;
                if ((hasFlag(32) || hasFlag(16)) && hasFlag(2048)) {
                    // Switch-on path: with alternate mode on and the fingerprint filter still the
                    // source, tracking starts and each good check raises stableCount.
                    if (FingerprintLocator.useAlternateMode && !this.usingSensor) {
                        this.orientationSensor.startTracking();
                        if (this.orientationSensor.hasFix() && this.orientationSensor.getAccuracy() <= this.orientationSensor.minAccuracy) {
                            ++this.stableCount;
                        } else {
                            this.stableCount = 0;
                        }
                        // Example outside raw mode: good checks at 500 ms spacing reach
                        // stableCount 4 on the fourth, so the switch comes after about 1.5 s; a
                        // NaN filter latitude switches at once.
                        if (this.locationEngine.rawMode ? this.stableCount > 5 || Double.isNaN(getLatitude())
                                : this.stableCount > 3 || Double.isNaN(getLatitude())) {
                            flag = true;
                        }
                        if (flag) {
                            this.usingSensor = true;
                            this.locationEngine.fallbackEnabled = true;
                            // The filter is reset when the source changes, in both directions.
                            this.locationEngine.positionFilter.reset();
                        }
                    } else if (!FingerprintLocator.useAlternateMode) {
                        this.stableCount = 0;
                        this.orientationSensor.stopTracking();
                        if (this.usingSensor) {
                            this.locationEngine.headingFilter.reset();
                            this.usingSensor = false;
                            this.locationEngine.fallbackEnabled = false;
                            this.locationEngine.positionFilter.reset();
                        }
                    }
                }
            }
        }
        if (this.usingSensor && !this.locationEngine.rawMode) {
            return this.orientationSensor.getSmoothedLongitude();
        }
        return this.locationEngine.positionFilter.longitude;
    }

    public final double distanceBetween(double x1, double y1, double x2, double y2) {
        return this.locationEngine.distanceMeters(x1, y1, x2, y2);
    }

    /**
     * Gives the same value as getRawValue: fixedValue in mode 8192, else the heading filter's
     * setpoint.
     */
    public final double getBaseValue() {
        if (hasFlag(8192)) {
            return this.fixedValue;
        }
        if (this.mapView != null) {
            this.mapView.getRouteOverlay();
        }
        return getRawValue();
    }

    /**
     * Without a map view this is getLatitude.
     */
    public final double getSnapLatitude() {
        if (this.mapView == null) {
            return getLatitude();
        }
        this.mapView.getRouteOverlay();
        this.mapView.getRouteOverlay();
        this.locationEngine.getClass();
        // Snaps to the first stored point only when the overlay's pointCount is under 3 while it
        // holds at least two points; route stores the target end first, and the longitude field is
        // read here because buildRoute stores coordinates swapped.
        if (this.mapView.getRouteOverlay().pointCount() < 3 &&
                (this.mapView.getRouteOverlay().points != null && this.mapView.getRouteOverlay().points.size() > 1)) {
            PathPoint point = (PathPoint) this.mapView.getRouteOverlay().points.get(0);
            return point.longitude;
        }
        return getLatitude();
    }

    public final double getSnapLongitude() {
        if (this.mapView == null) {
            return getLongitude();
        }
        this.mapView.getRouteOverlay();
        this.mapView.getRouteOverlay();
        // Cleared first so it reports only this call's outcome.
        this.headingValid = false;
        this.locationEngine.getClass();
        // Same test as getSnapLatitude; the first point's latitude field holds x, which is why it
        // is returned as the longitude.
        if (this.mapView.getRouteOverlay().pointCount() < 3 &&
                (this.mapView.getRouteOverlay().points != null && this.mapView.getRouteOverlay().points.size() > 1)) {
            this.headingValid = true;
            PathPoint point = (PathPoint) this.mapView.getRouteOverlay().points.get(0);
            return point.latitude;
        }
        return getLongitude();
    }

    public final double getRawValue() {
        if (hasFlag(8192)) {
            return this.fixedValue;
        }
        return this.locationEngine.headingFilter.setpoint;
    }

    /**
     * True in mode 8192. Modes 1 to 8 take the last match's enabled flag; modes 16 to 256 under
     * the fallback need a non-NaN fix inside the map view, otherwise they take the pending match's
     * flag. Any other mode gives false.
     */
    public final boolean isInside() {
        MatchResult result = null;
        if (hasFlag(8192)) {
            return true;
        }
        if (this.locationEngine.hasFlag(8) || this.locationEngine.hasFlag(4) || this.locationEngine.hasFlag(2) || this.locationEngine.hasFlag(1)) {
            if (this.locationEngine.getLastResult() == null) {
                return false;
            }
            result = this.locationEngine.getLastResult();
            return result.enabled;
        } else if (this.locationEngine.hasFlag(256) || this.locationEngine.hasFlag(32) || this.locationEngine.hasFlag(16) || this.locationEngine.hasFlag(128) || this.locationEngine.hasFlag(64)) {
            if (this.locationEngine.fallbackEnabled) {
                // Reading the longitude can itself switch the source before the inside test.
                double longitude = getLongitude();
                double latitude = getLatitude();
                if (Double.isNaN(longitude) || Double.isNaN(latitude)
                        || this.mapView == null
                        || !this.mapView.containsPoint(new GeoPoint(latitude, longitude))) {
                    return false;
                }
                return true;
            } else {
                if (this.locationEngine.getPendingResult() == null) {
                    return false;
                }
                result = this.locationEngine.getPendingResult();
                return result.enabled;
            }
        }
        return false;
    }

    public final boolean isRunning() {
        return this.locationEngine.running;
    }

    /**
     * Needs a non-null floor name and non-NaN coordinates; an empty name also fails unless the
     * tracker is the source. Example: a placed replay fix with an unknown floor id yields name ""
     * and so false.
     */
    public final boolean isLocationAvailable() {
        if (hasFlag(8192)) {
            return true;
        } else if (getCurrentName() == null || Double.isNaN(getLongitude())
                || Double.isNaN(getLatitude())) {
            return false;
        } else if (!this.usingSensor && getCurrentName().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    public final boolean isUsingSensor() {
        return this.usingSensor;
    }

    /**
     * Does nothing without a Wi-Fi scanner; otherwise stops a running engine before handing the
     * listener to disableAdapter.
     */
    public final void addListener(MapContext positionListener) {
        if (this.locationEngine.wifiScanner == null) {
			return;
        }
        if (this.locationEngine.running) {
            stop();
        }
        this.locationEngine.wifiScanner.disableAdapter(positionListener);
    }

    public final void setLocationListener(MapContext locationListener) {
        this.locationEngine.statusListener = locationListener;
    }

    /**
     * Sets the fallback floor to the floor with this dirName; null or unknown ids leave it
     * unchanged. The dataset must be loaded.
     */
    public final void selectNode(String id) {
        if (id != null) {
            Iterator<FloorEntry> it = this.locationEngine.dataset.floors.iterator();
            while (it.hasNext()) {
                FloorEntry fn = it.next();
                if (fn.dirName.equals(id)) {
                    this.locationEngine.fallbackFloor = fn;
                    break;
                }
            }
        }
    }

    public final void setOverlayCallback(OverlayListener listener) {
        this.locationEngine.headingListener = listener;
    }

    public final void disableGestures() {
        this.replay.running = false;
    }

    public final void setTapListener(MapContext tapListener) {
        this.locationEngine.locationListener = tapListener;
    }

    /**
     * Marks the engine and its fix source stopped only when play() reports success; stopSensing
     * clears both flags. There is a fix source only with the GPS fallback (flag 2048).
     */
    public final void startSensing() {
        if (this.replay.play()) {
            LocationEngine positionFilter = this.locationEngine;
            positionFilter.stopped = true;
            if (positionFilter.fixSource != null) positionFilter.fixSource.stopped = true;
        }
    }

    /**
     * The listener is told by route after each route is built.
     */
    public final void setLayerOptions(CompletionListener listener) {
        this.locationEngine.getClass();
        this.layerListener = listener;
    }

    /**
     * Starts loading building id from the map cloud (or from its unpacked copy) on a worker
     * thread; listener hears the progress and the errors.
     */
    public final void loadBuilding(String id, DownloadListener listener) {
        new Thread(new MapLoadTask(this, id, null, listener)).start();
    }

    /**
     * Joins the map view and the engine both ways.
     */
    public final void setMapView(SAILSMapView view) {
        this.mapView = view;
        if (view != null) {
            view.mapData = this;
        }
    }

    /**
     * Loads the route shown into the replay as the walk that a simulation plays: a fix at each of
     * its points, from the start to the target at 1.5 m/s (floor changes take no time).
     */
    public final void simulateRoute() {
        // Needs a map view and a loaded dataset.
        ArrayList points = this.mapView.getRouteOverlay().points;
        ArrayList fixes = new ArrayList();
        long time = 0L;
        // The route runs from the target back to the start, so it is walked from its end.
        for (int i = points.size() - 1; i >= 0; i--) {
            PathPoint p = (PathPoint) points.get(i);
            if (i < points.size() - 1) {
                PathPoint before = (PathPoint) points.get(i + 1);
                if (before.index == p.index) {
                    // Example: two points 15 m apart on the same floor add 15 / 1.5 * 1000 = 10000
                    // ms; points on different floors add 0, so both fixes share a time.
                    time += (long) (this.locationEngine.dataset.scaledDistance(before.latitude, before.longitude, p.latitude, p.longitude, p.index) / 1.5 * 1000.0);
                }
            }
            // buildRoute keeps x (the longitude) in a point's latitude field, as pathLength reads it.
            SignalLocation fix = new SignalLocation(p.latitude, p.longitude, 5.0f, 1.5f);
            fix.setTime(time);
            fix.floorId = p.tag;
            fixes.add(fix);
        }
        this.replay.items = fixes;
        // Rewound so playback starts at the first fix.
        this.replay.rewind();
    }

    /**
     * Puts a fix of the replay in place of the sensed one: its point and its floor.
     */
    final void placeFix(SignalLocation fix) {
        // An unknown floorId gives a null floor, and the match below then has no owner, so
        // getCurrentName returns "".
        FloorEntry floor = findNodeById(fix.floorId);
        this.locationEngine.currentFloor = floor;
        // Both the last and the pending match are set, so modes 1 to 8 and modes 16 to 256 both
        // see the replayed floor.
        this.locationEngine.lastResult = new MatchResult(floor, true);
        this.locationEngine.pendingResult = this.locationEngine.lastResult;
        this.locationEngine.positionFilter.reset();
        this.locationEngine.positionFilter.updatePosition(fix.getTime(), fix.getLatitude(), fix.getLongitude(), fix.getAccuracy());
    }

    public final void setReplayListener(ValueCallback2 listener) {
        this.replay.gauge = listener;
    }

    /**
     * Builds the route from one region (my location when it is Config.defaultRegion) to the
     * other, keeps it on the map view's route overlay, draws it there and then tells the layer
     * listener. The route runs from the target back to the start. Returns its length in metres
     * (floor changes add nothing), or -1 when there is no route.
     */
    public final double route(MapFeature2 from, MapFeature2 to) {
        // The dataset's lastNode is cleared before any route is built.
        clearNodes();
        ArrayList route;
        // Compared by identity: only that very object means routing from the current position and
        // floor.
        if (from == Config.defaultRegion) {
            route = this.locationEngine.dataset.buildRoute(getLongitude(), getLatitude(), this.locationEngine.currentFloor, to);
        } else {
            route = this.locationEngine.dataset.buildRoute(from.getCentroidLng(), from.getCentroidLat(), from.floor, to);
        }
        if (this.mapView != null) {
            // An empty list replaces a failed route so the overlay stops showing the previous one.
            this.mapView.getRouteOverlay().points = route != null ? route : new ArrayList();
            this.mapView.drawRoute();
        }
        this.routeTarget = to;
        this.routeLength = route != null ? this.locationEngine.dataset.pathLength(route) : -1.0;
        if (this.layerListener != null) {
            this.layerListener.onComplete();
        }
        return this.routeLength;
    }

    /**
     * Tells the map view's listener the metres left of the route shown: from the fix when there
     * is one, else from the route's start.
     */
    static void reportRemaining(MapEngine engine) {
        // Nothing to report without a route target, a map view or its listener.
        if (engine.routeTarget == null || engine.mapView == null || engine.mapView.mapListener == null) {
            return;
        }
        double left = engine.routeLength;
        // Without a usable fix, or when no route is found from it, the full route length is
        // reported.
        if (engine.isLocationAvailable()) {
            ArrayList route = engine.locationEngine.dataset.buildRoute(engine.getLongitude(), engine.getLatitude(), engine.locationEngine.currentFloor, engine.routeTarget);
            left = route != null ? engine.locationEngine.dataset.pathLength(route) : left;
        }
        // The cast truncates: 12.9 m is reported as 12, and no route as -1.
        engine.mapView.mapListener.onZoomChanged((int) left);
    }

    /**
     * How routes change floors, as the route panel offers it: 6 elevator, 7 escalator, 9 stairs
     * (the cheapest for IndoorLocator in that mode); 0 takes whichever is shortest.
     */
    public final void setTransportMode(int mode) {
        Config.transportMode = mode;
    }

    /**
     * The value is passed straight to the replay as a seek percentage.
     */
    public final void applyZoom(float exn) {
        this.replay.seekToPercent(exn);
    }

    public final void setStatusListener(IndexListener statusListener) {
        this.locationEngine.currentMap = statusListener;
    }

    /**
     * Rewinds the replay, clears the stopped flags that startSensing set, and stops the filter's
     * adapter.
     */
    public final void stopSensing() {
        this.replay.rewind();
        LocationEngine positionFilter = this.locationEngine;
        positionFilter.stopped = false;
        if (positionFilter.fixSource != null) positionFilter.fixSource.stopped = false;
        positionFilter.positionFilter.adapter.stop();
    }

    /**
     * Applied to each loaded floor and to the engine; kept in the field so loadData can apply it
     * again under flag 2048.
     */
    public final void setScale(double scale) {
        this.scale = scale;
        if (this.locationEngine.dataset != null) {
            Iterator<FloorEntry> it = this.locationEngine.dataset.floors.iterator();
            while (it.hasNext()) {
                it.next().scale = this.scale;
            }
        }
        this.locationEngine.scaleFactor = this.scale;
    }

    /**
     * Returns null without a usable location. Each region gets distance (path length, or -1 when
     * unreachable) and rank (floor changes on its route, 0 when unreachable); the regions are
     * changed in place, but only the returned copy is sorted.
     */
    public final ArrayList sortByDistance(ArrayList redpill) {
        if (!isLocationAvailable()) {
            return null;
        }
        clearNodes();
        Iterator<MapFeature2> it = redpill.iterator();
        while (it.hasNext()) {
            MapFeature2 region2 = it.next();
            ArrayList route;
            // Mode 8192 routes from no floor, the tracker from the fallback floor, and otherwise
            // from the current floor.
            if (hasFlag(8192)) {
                int threshold = FingerprintLocator.lowCountThreshold;
                route = locationEngine.dataset.buildRoute(getLongitude(), getLatitude(), null, region2);
            } else if (this.usingSensor) {
                route = locationEngine.dataset.buildRoute(getLongitude(), getLatitude(), locationEngine.fallbackFloor, region2);
            } else {
                route = locationEngine.dataset.buildRoute(getLongitude(), getLatitude(), locationEngine.currentFloor, region2);
            }
            if (route == null) {
                region2.distance = -1.0;
                region2.rank = 0;
            } else {
                region2.distance = locationEngine.dataset.pathLength(route);
                // Counts tag changes and skips null tags. Example: tags A, A, null, B, B give 1,
                // because the null leaves lastFloor at A and only the first B differs.
                int turnCount = 0;
                String lastFloor = null;
                Iterator<PathPoint> routeIt = route.iterator();
                while (routeIt.hasNext()) {
                    PathPoint vecmap = routeIt.next();
                    if (lastFloor != null) {
                        if (vecmap.tag == null || vecmap.tag.equals(lastFloor)) {
                            continue;
                        }
                        turnCount++;
                    }
                    lastFloor = vecmap.tag;
                }
                region2.rank = turnCount;
            }
        }
        ArrayList snapshot = new ArrayList(redpill);
        Collections.sort(snapshot, new ScoreComparator(1, this));
        return snapshot;
    }

	/**
	 * The service controller starts before any mode test, so it is already running on every return
	 * path.
	 */
	public final void start() {
		this.serviceController.start();
        // Mode 8192 skips every radio check.
        if (hasFlag(8192)) {
            this.locationEngine.start();
            this.locationEngine.autoScale = true;
            if (mapView != null) mapView.scheduleRefresh();
            return;
        }
        if (hasFlag(2) || hasFlag(1) || hasFlag(8) || hasFlag(4)) {
            // Fingerprint modes 1 to 8 switch Wi-Fi on when it is off.
            if (!((WifiManager) this.appContext.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
				((WifiManager) this.appContext.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
            }
        }
        if (hasFlag(256) || hasFlag(32) || hasFlag(16) || hasFlag(128) || hasFlag(64)) {
			// Without Bluetooth LE support this shows a toast and returns; locationEngine is not
			// started, though serviceController already is.
			boolean noBle = locationEngine.context.getPackageManager()==null || !locationEngine.context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE);
            if (noBle) {
                Toast.makeText(this.appContext, "No Bluetooth 4.0", Toast.LENGTH_SHORT).show();
                return;
            }
            BluetoothManager mBluetoothManager = (BluetoothManager) this.appContext
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
            mBluetoothAdapter.isEnabled();
        }
        // Creates the tracker here if getLongitude has not already done so.
        if (hasFlag(2048) && this.orientationSensor == null) {
            this.orientationSensor = new LocationTracker(this.appContext);
            this.locationEngine.fixSource = this.orientationSensor;
        }
        // Earlier scan results are cleared before the engine starts.
        this.locationEngine.wifiScanner.scanResults.clear();
        this.locationEngine.start();
        this.locationEngine.autoScale = true;
		if (mapView!=null) mapView.scheduleRefresh();
    }

    /**
     * The vector map file of the floor with this dirName; null without a dataset or match.
     */
    final File getFileById(String id) {
        LocationEngine positionFilter = this.locationEngine;
        if (positionFilter == null || positionFilter.dataset == null) {
            return null;
        }
        FloorEntry foundNode = null;
        Iterator<FloorEntry> it = this.locationEngine.dataset.floors.iterator();
        while (it.hasNext()) {
            FloorEntry fn = it.next();
            if (fn.dirName.equals(id)) {
                foundNode = fn;
                break;
            }
        }
        if (foundNode == null) {
            return null;
        }
        return foundNode.vectorMapFile;
    }

    /**
     * Stops the controller, the view's refresh and the engine in turn; under 2048 it also drops
     * the tracker and returns to fingerprint positions, so the next start or getLongitude builds a
     * new tracker.
     */
    public final void stop() {
        this.serviceController.stop();
        if (this.mapView != null) {
            this.mapView.cancelRefresh();
        }
        this.locationEngine.stop();
        if (hasFlag(2048) && this.orientationSensor != null) {
            this.orientationSensor.stopTracking();
            this.orientationSensor = null;
            this.locationEngine.fixSource = null;
            this.usingSensor = false;
            this.locationEngine.fallbackEnabled = false;
        }
    }

    /**
     * Stores the coordinates as given; when either one is exactly 0 the offsets are zeroed as
     * well.
     */
    final void setPosition(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        if (longitude == 0 || latitude == 0) {
            this.offsetX = 0;
            this.offsetY = 0;
        }
    }

    /**
     * Loads the map data from the given file and rebuilds the lookup lists.
     *
     * @param data the map data file to load
     * @throws IOException if the map data file cannot be read
     */
    final void loadData(File data) throws IOException,
            XmlPullParserException {
        // The building index is read before the beacon list from the same file.
        this.locationEngine.loadBuildingIndex(data);
        this.locationEngine.loadBeaconList(data);
        // Scale set earlier is applied again to the newly loaded floors.
        if (hasFlag(2048)) {
            setScale(this.scale);
        }
        this.locationEngine.dataset.connectors.clear();
        this.locationEngine.dataset.landmarks.clear();
        Iterator<FloorEntry> it = this.locationEngine.dataset.floors.iterator();
        while (it.hasNext()) {
            FloorEntry map = it.next();
            Iterator<BssidKey> sit = map.wifiAps.iterator();
            while (sit.hasNext()) {
                BssidKey ssid = sit.next();
                // Merges each floor's Wi-Fi keys into connectors, kept sorted so binarySearch
                // works: a new key goes in at -index - 1 (index -3 inserts at 2), and a duplicate
                // replaces the stored one only when its score is higher.
                int index = Collections.binarySearch(this.locationEngine.dataset.connectors, ssid);
                if (index < 0) {
                    this.locationEngine.dataset.connectors.add(-index - 1, ssid);
                }
                if (index >= 0 && ((BssidKey) this.locationEngine.dataset.connectors.get(index)).score < ssid.score) {
                    this.locationEngine.dataset.connectors.remove(index);
                    this.locationEngine.dataset.connectors.add(index, ssid);
                }
            }
        }

        Iterator<FloorEntry> it1 = this.locationEngine.dataset.floors.iterator();
        while (it1.hasNext()) {
            FloorEntry map = it1.next();
            Iterator<SignalReading> sit = map.btAps.iterator();
            while (sit.hasNext()) {
                SignalReading scanState = sit.next();
                // Same merge for Bluetooth readings into landmarks, ordered by SortComparator(0);
                // a duplicate wins only with a higher bestScore.
                int index = Collections.binarySearch(this.locationEngine.dataset.landmarks, scanState, new SortComparator(0));
                if (index < 0) {
                    this.locationEngine.dataset.landmarks.add(-index - 1, scanState);
                }
                if (index >= 0 && ((SignalReading) this.locationEngine.dataset.landmarks.get(index)).bestScore < scanState.bestScore) {
                    this.locationEngine.dataset.landmarks.remove(index);
                    this.locationEngine.dataset.landmarks.add(index, scanState);
                }
            }
        }

        if (!this.locationEngine.dataset.floors.isEmpty()) {
            // The first floor becomes the default, and its scale and orientation seed the engine.
            this.locationEngine.dataset.defaultFloor = (FloorEntry) this.locationEngine
                    .dataset.floors.get(0);
        }
        this.locationEngine.initialFloor = this.locationEngine.dataset.defaultFloor;
        this.locationEngine.scaleFactor = this.locationEngine.dataset.defaultFloor.scale;
        this.locationEngine.defaultScale = this.locationEngine.dataset.defaultFloor.orientation;
        this.locationEngine.headingFilter.reset();
        this.locationEngine.ssidFilters.clear();
        this.locationEngine.bssidFilters.clear();
        this.locationEngine.wifiObservers.clear();
        this.locationEngine.beaconObservers.clear();
        this.locationEngine.sensorObservers.clear();
        Iterator<FloorEntry> it2 = this.locationEngine.dataset.floors.iterator();
        while (it2.hasNext()) {
            FloorEntry floorMap = it2.next();
            Iterator<MapFeature2> rit = floorMap.pois.iterator();
            while (rit.hasNext()) {
                MapFeature2 publicRegion = rit.next();
                // Sorts each POI by label: "lock" and "lock_gps" go to ssidFilters, the latter
                // also marked closed; "plaza" to bssidFilters; "boundary" to beaconObservers,
                // which findPolygonAt searches; "freedom" to wifiObservers; "parking" to
                // sensorObservers. Other and null labels go nowhere.
                if (publicRegion.label == null || !publicRegion.label.equals("lock")) {
                    if (publicRegion.label == null || !publicRegion.label.equals("lock_gps")) {
                        if (publicRegion.label != null && publicRegion.label.equals("plaza")) {
                            this.locationEngine.bssidFilters.add(publicRegion);
                        } else if (publicRegion.label != null && publicRegion.label.equals("boundary")) {
                            this.locationEngine.beaconObservers.add(publicRegion);
                        } else if (publicRegion.label != null && publicRegion.label.equals("freedom")) {
                            this.locationEngine.wifiObservers.add(publicRegion);
                        } else if (publicRegion.label != null && publicRegion.label.equals("parking")) {
                            this.locationEngine.sensorObservers.add(publicRegion);
                        }
                    } else {
						publicRegion.closed = true;
						this.locationEngine.ssidFilters.add(publicRegion);
                    }
                } else {
					this.locationEngine.ssidFilters.add(publicRegion);
                }
            }
        }

    }

    /**
     * Sets the cloud client's cancelled flag.
     */
    public final void cancel() {
        this.flags.cancelled = true;
    }

    /**
     * Forgets the dataset's lastNode; route and sortByDistance call this before building routes.
     * The dataset must be loaded.
     */
    public final void clearNodes() {
        FloorMap map = this.locationEngine.dataset;
        map.getClass();
        map.lastNode = null;
    }

    /**
     * Looks up the named boundary region at the snapped position, which may be the route's target
     * end; null without a usable location.
     */
    public final MapFeature2 getNearestPoint() {
        if (!isLocationAvailable()) {
            return null;
        }
        return findPolygonAt(getSnapLongitude(), getSnapLatitude());
    }

    /**
     * Never returns null: the list is empty when not inside or when there is no current floor.
     * Hits are POIs of currentFloor that contain the fix, sorted by FeatureComparator(1).
     */
    public final ArrayList getNearbyPoints() {
        FloorEntry floor;
        ArrayList one = new ArrayList();
        floor = null;
        if (!isInside() || (floor = this.locationEngine.currentFloor) == null) {
            return one;
        } else {
            double x = getLongitude();
            double y = getLatitude();
            one = new ArrayList();
            if (floor.pois == null)
                return one;
            Iterator<MapFeature2> it = floor.pois.iterator();
            while (it.hasNext()) {
                MapFeature2 region2 = it.next();
                // contains takes x then y, that is longitude then latitude.
                if (region2.contains(x, y)) {
                    one.add(region2);
                }
            }
            Collections.sort(one, new FeatureComparator(1));
            return one;
        }
    }
}
