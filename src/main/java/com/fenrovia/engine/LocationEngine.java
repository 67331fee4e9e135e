/*
 * Estimates an indoor position and heading from radio scans and motion sensors. start() registers
 * this object for sensor events and, depending on the mode bits, a Wi-Fi scan receiver and a
 * scanner that reports to scanCallback; stop() undoes them. Scans reach one of three estimators:
 * onScanResults, which also picks currentFloor, processWifiScan and estimateFromScans. Each can
 * write latitude and longitude and feed positionFilter.updatePosition, while onSensorChanged
 * copies a fused heading into positionFilter. loadBuildingIndex replaces dataset and
 * loadBeaconList adds to it, so they run in that order, and setProvider must be called before
 * start() or onScanResults.
 */
package com.fenrovia.engine;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Xml;

import callback.MapContext;
import e5.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements SensorEventListener so that start() can register the engine itself. onAccuracyChanged
 * is empty; the magnetometer's accuracy is read instead from each SensorEvent in onSensorChanged.
 */
final class LocationEngine implements SensorEventListener
{

    /**
     * Seeds initialFloor, scaleFactor and defaultScale from a fresh FloorMap's defaultFloor, so
     * that floor must be non-null here. Every helper (motionTracker, pathTracker, positionFilter,
     * headingFilter, fixEstimator and the scan objects) is given this engine and reads its fields
     * back. context is copied once from MapEngine.appContext, and start() later calls
     * getSystemService on it.
     */
    LocationEngine()
    {
        fallbackEnabled = false;
        floorList = null;
        minDistance = Float.MAX_VALUE;
        statusListener = null;
        fixSource = null;
        lastResultTime = 0L;
        lastScanTime = 0L;
        useUuidFilter = false;
        uuidSet = new LinkedHashMap();
        macSet = new LinkedHashMap();
        maxScanCount = 7;
        // Wi-Fi (2) and BLE (32) fingerprints, each with the motion sensors.
        mode = 2 | 32;
        fingerprints = new ArrayList();
        savedBand = 0;
        fallbackFloor = null;

        dataset = new FloorMap();
        // initialFloor is kept apart from currentFloor. When autoScale is false, estimateFromScans
        // and onScanResults position only while currentFloor is this same object.
        initialFloor = dataset.defaultFloor;
        initialFloor.getClass();
        new ArrayList();
        FloorEntry floor = initialFloor;
        floor.getClass();
        currentFloor = null;
        // distanceMeters divides Vincenty meters by scaleFactor unless mode bit 2048 is set. A
        // floor change replaces it with the new floor's scale only while autoScale is true.
        scaleFactor = floor.scale;
        iterationCount = 1;
        currentMap = null;
        // defaultScale takes the default floor's orientation value; start() copies it into
        // headingFilter.biasA before resetting the heading filter.
        defaultScale = floor.orientation;

        motionTracker = new PositionTracker(this);
        pathTracker = new RouteSelector(this);
        positionFilter = new PathPredictor(this);
        headingFilter = new HeadingController(this);
        fixEstimator = new RouteSearchState(this);
        lastEstimate = null;

        // These nine-element buffers hold the 3x3 matrices that SensorManager.getRotationMatrix
        // fills on each fusion step. They are allocated once and reused.
        rotationMatrix = new float[9];
        inclinationMatrix = new float[9];
        strictMode = false;
        // Both accuracies start at Integer.MAX_VALUE, so the first magnetometer accuracy stored by
        // onSensorChanged counts as a change in updateHeadingHistogram. A value below 2 then
        // starts calibration, and 2 or more leaves it off.
        sensorAccuracy = Integer.MAX_VALUE;
        lastAccuracy = Integer.MAX_VALUE;
        orientation = new float[3];
        hasGyroSensor = false;
        hasMagneticSensor = false;
        autoScale = true;
        scanReceiverRegistered = false;
        running = false;

        ssidFilters = new ArrayList();
        bssidFilters = new ArrayList();
        beaconObservers = new ArrayList();
        wifiObservers = new ArrayList();
        sensorObservers = new ArrayList();
        locationListener = null;
        handler = new Handler();
        scanTask = new MenuController(3, this);
        scanCallback = new DownloadCallback(this);
        currentBeacon = null;
        new HashMap();
        lastRssiByBssid = null;
        // -1 means no motion score exists yet. onScanResults sets it to the raw score on the next
        // comparable scan and blends later scores in.
        smoothedScore = -1;
        headingListener = null;
        calibrating = false;
        smoothX = 0.0D;
        smoothY = 0.0D;
        smoothZ = 0.0D;
        wifiWatchdog = new WifiScanTimer(this);
        scanReceiver = new WifiScanReceiver(this);
        // onSensorChanged uses the first complete accelerometer and magnetometer pair only to
        // raise this counter to 1; pairs after that are fused.
        sensorWarmup = 0;
        stopped = false;
        context = MapEngine.appContext;
        wifiScanner = new BeaconScanner(this);
    }

    /**
     * Uses a flat approximation: the longitude difference is shrunk by cos(lat2), and atan2
     * against the latitude difference gives degrees clockwise from north, from -180 to 180.
     * Example: from (0, 0) to (1, 0), given as longitude then latitude, the result is atan2(1, 0)
     * = 90, due east; to (0, -1) it is atan2(0, -1) = 180, due south.
     */
    static double bearingDegrees(double lng1, double lat1, double lng2, double lat2)
    {
        return Math.toDegrees(Math.atan2(Math.cos(Math.toRadians(lat2)) * (lng2 - lng1), lat2 - lat1));
    }

    /**
     * The floor switch in static form, with the engine passed in. IndoorLocator.locate picks a
     * floor from dataset and the readings, and the result is stored in lastResult and returned. A
     * switch to a different floor object notifies locationListener, starts loading the floor if
     * needed, adopts its scale while autoScale is on, and resets pathTracker, positionFilter and
     * headingFilter so no state from the old floor carries over. Unlike onScanResults, it neither
     * stamps lastResultTime nor consults floorList.
     */
    static MatchResult updateFloorFromResult(LocationEngine engine, List readings)
    {
        engine.lastResult = IndoorLocator.locate(engine.dataset, readings);
        if (engine.lastResult.enabled)
        {
            // This is an identity comparison. A result naming the same FloorEntry object leaves
            // the filters untouched, so repeated scans on one floor do not reset tracking.
            if (engine.currentFloor != engine.lastResult.owner)
            {
                engine.currentFloor = engine.lastResult.owner;
                if (engine.locationListener != null)
                {
                    String dirName = engine.currentFloor.dirName;
                    engine.locationListener.onFloorChanged();
                }
                // If startLoad throws, the error is printed and the switch still completes.
                // estimateFromScans and onScanResults check isLoaded before they use a floor.
                if (!engine.currentFloor.isLoaded())
                    try
                    {
                        engine.currentFloor.startLoad();
                    }
                    catch(Exception ioexception)
                    {
                        ioexception.printStackTrace();
                    }
                if (engine.autoScale)
                    engine.scaleFactor = engine.currentFloor.scale;
                engine.pathTracker.reset();
                engine.positionFilter.reset();
                engine.headingFilter.reset();
            }
        }
        else
        {
            // A disabled result drops the floor to fallbackFloor when fallbackEnabled is set, and
            // to null otherwise. A null floor stops estimateFromScans and the positioning part of
            // onScanResults until a later result succeeds.
            FloorEntry floor = engine.fallbackEnabled ? engine.fallbackFloor : null;
            engine.currentFloor = floor;
        }
        return engine.lastResult;
    }

    // 현재 요소와 그 하위 요소를 모두 건너뜀
    private static void skipElement(XmlPullParser parser)
        throws XmlPullParserException, IOException
    {
        // 시작 태그 위치에서만 호출해야 함
        if (parser.getEventType() != 2)
            throw new IllegalStateException();
        // depth counts the open elements. It starts at 1 for the start tag the parser is already
        // on, and other events such as text are ignored. Example: for <a><b/></a> the parser sees
        // start b (2), end b (1) and end a (0), and the method returns with the parser on a's end
        // tag, which is where the callers' loops expect it.
        for(int depth = 1; depth != 0;)
        {
            // 이벤트를 하나씩 읽으며 태그 깊이를 추적
            switch(parser.next())
            {
            // 종료 태그인 경우
            case XmlPullParser.END_TAG:
                depth--;
                break;

            // 시작 태그인 경우
            case XmlPullParser.START_TAG:
                depth++;
                break;
            }
        }

    }

    /**
     * Static estimator for raw Wi-Fi ScanResult lists, one list per scan, with the engine passed
     * in. It runs only when the Wi-Fi receiver is registered, the current floor is loaded and
     * fully finished, and either autoScale is on or the floor is still initialFloor. Each scan is
     * filtered by the floor's wifiIndex rules, then sorted and capped. The average RSSI of each
     * known AP over all scans then feeds pathTracker.nextStepByCells, and a plausible result
     * becomes the new position.
     */
    static void estimateFromScans(LocationEngine engine, ArrayList scans)
    {
        // 현재 층이 로드되어 있고 측위 대상인 경우에만 계산
        FloorEntry floor = engine.currentFloor;
        if (floor != null && engine.scanReceiverRegistered && floor.isLoaded() && engine.currentFloor.isAllFinished() && (engine.autoScale || engine.initialFloor == engine.currentFloor))
        {
            ArrayList the_n = new ArrayList();

            for (List scan : (ArrayList<List>) scans)
            {
                SortedBuckets sortedbuckets = engine.currentFloor.wifiIndex;
                sortedbuckets.getClass();
                ArrayList SSID = new ArrayList();
                List selected = SSID;

                // 포함 조건(kind == 1)에 맞는 결과만 모음
                for (ScanResult ssidItem : (List<ScanResult>) scan)
                {
                    // An item matches when every field that is not a wildcard matches. A null
                    // name, a zero timestamp and a null tag each accept anything; the timestamp is
                    // compared with the parsed BSSID, and the tag with the BSSID's first eight
                    // characters. Example: an include item holding only the tag 00:11:22 keeps
                    // every AP whose BSSID starts with 00:11:22.
                    for (NamedTimestamp sb_item : (List<NamedTimestamp>) sortedbuckets.items)
                    {
                        if (sb_item.kind == 1
                                && (sb_item.name == null || ssidItem.SSID.equals(sb_item.name))
                                && (sb_item.timestamp == 0L || sb_item.timestamp == BssidKey.parseMac(ssidItem.BSSID))
                                && (sb_item.tag == null || ssidItem.BSSID.substring(0, 8).equals(sb_item.tag)))
                        {
                            SSID.add(ssidItem);
                            break;
                        }
                    }
                }

                // 제외 조건(kind == 0)에 맞는 결과는 제거
                for (ScanResult next_ssidItem : new ArrayList<ScanResult>(selected))
                {
                    for (NamedTimestamp nameStamp : (List<NamedTimestamp>) sortedbuckets.items)
                    {
                        if (nameStamp.kind == 0
                                && (nameStamp.name == null || next_ssidItem.SSID.equals(nameStamp.name))
                                && (nameStamp.timestamp == 0L || nameStamp.timestamp == BssidKey.parseMac(next_ssidItem.BSSID))
                                && (nameStamp.tag == null || next_ssidItem.BSSID.substring(0, 8).equals(nameStamp.tag)))
                        {
                            // Removing from SSID is possible here because the outer loop walks a
                            // copy of it. Removing from a list while iterating over that same list
                            // would throw ConcurrentModificationException.
                            SSID.remove(next_ssidItem);
                            break;
                        }
                    }
                }

                // Sorting with the wifiIndex comparator decides which readings survive the cap
                // below.
                Collections.sort(selected, sortedbuckets.comparator);

                // A list of 20 or more is cut to its first 19 entries, because subList excludes
                // index 19. Example: 25 sorted results keep indexes 0 to 18, while a list of 19 is
                // kept whole.
                if (SSID.size() >= 20)
                    selected = SSID.subList(0, 19);
                the_n.add(selected);
            }

            PathPredictor filter = engine.positionFilter;
            filter.getClass();
            ArrayList bssidkey_item_list = new ArrayList();
            ArrayList result_list = new ArrayList();
            ArrayList uniqueKeys = new ArrayList();

            // 모든 스캔에서 중복 없는 BSSID/SSID 쌍을 모음
            for (List arrayList_item : (ArrayList<List>) the_n)
            {
                for (ScanResult scanResult_iter : (List<ScanResult>) arrayList_item)
                {
                    long mac = BssidKey.parseMac(scanResult_iter.BSSID);
                    boolean bkey_contained_flag = false;
                    // Two results count as the same AP only when both the parsed MAC and the SSID
                    // match, so one BSSID that broadcasts two SSIDs yields two keys.
                    for (BssidKey bkey_item : (List<BssidKey>) uniqueKeys)
                    {
                        if (bkey_item.key != mac || !bkey_item.address.equals(scanResult_iter.SSID))
                            continue;

                        bkey_contained_flag = true;
                        break;
                    }

                    if (!bkey_contained_flag)
                        uniqueKeys.add(new BssidKey(mac, scanResult_iter.SSID));
                }
            }

            int len1 = uniqueKeys.size();
            for (int k1 = 0; k1 < len1; k1++)
            {
                double d3 = 0.0D;
                // binarySearch needs the floor's wifiAps sorted in BssidKey order. A key that is
                // not found gives a negative index, and that AP is ignored.
                int k2_search_result = Collections.binarySearch(filter.mapView.currentFloor.wifiAps,
                        new BssidKey(((BssidKey)uniqueKeys.get(k1)).key, ((BssidKey)uniqueKeys.get(k1)).address));
                if (k2_search_result >= 0)
                {
                    int iter4_cnt = 0;
                    // Each scan contributes at most its first matching entry. Example: an AP heard
                    // at -60 in the first scan, at -70 in the second and missing from the third
                    // averages (-60 + -70) / 2 = -65.
                    for (List scan : (ArrayList<List>) the_n)
                    {
                        for (ScanResult sresult : (List<ScanResult>) scan)
                        {
                            long l4 = BssidKey.parseMac(sresult.BSSID);
                            if (((BssidKey)uniqueKeys.get(k1)).address.equals(sresult.SSID) && ((BssidKey)uniqueKeys.get(k1)).key == l4)
                            {
                                d3 += (double)sresult.level;
                                iter4_cnt++;
                                break;
                            }
                        }
                    }

                    if (iter4_cnt != 0)
                    {
                        // 평균 신호 세기 순으로 정렬된 위치에 삽입
                        double avg_rssi = d3 / (double)iter4_cnt;
                        // result_list stays sorted by SortComparator(3), and bssidkey_item_list
                        // receives each AP at the same index, so position i in both lists
                        // describes one AP. A non-negative search result means an equal average is
                        // already present, and that AP is left out.
                        int result_of_comparison = Collections.binarySearch(result_list, Double.valueOf(avg_rssi), new SortComparator(3));
                        if (result_of_comparison < 0)
                        {
                            int i4 = (-result_of_comparison - 1);
                            result_list.add(i4, Double.valueOf(avg_rssi));
                            bssidkey_item_list.add(i4, filter.mapView.currentFloor.wifiAps.get(k2_search_result));
                        }
                    }
                }
            }

            // Refreshes headingFilter.biasA from the nearest cell before nextStepByCells runs.
            filter.mapView.updateNearestTarget();

            // The step is stored in lastEstimate even when the check below rejects it.
            NavStep est_result = filter.mapView.pathTracker.nextStepByCells(bssidkey_item_list, result_list);
            filter.mapView.lastEstimate = est_result;
            // A step is accepted only if its accuracy is at most 1000 and both coordinates are
            // neither NaN nor zero. A rejected step leaves latitude, longitude and the filter
            // unchanged.
            if (!(est_result.accuracy > 1000D) && !Double.isNaN(est_result.x) && !Double.isNaN(est_result.y)
                    && est_result.x != 0.0D && est_result.y != 0.0D)
            {
                LocationEngine owner = filter.mapView;
                owner.latitude = est_result.x;
                owner.longitude = est_result.y;
                // The fix is dated 700 ms before now, while onScanResults dates its fixes 1500 ms
                // back.
                long l7 = System.currentTimeMillis() - 700L;
                LocationEngine current = filter.mapView;
                // latitude holds the step's x and longitude its y, and the filter takes longitude
                // first, so it receives y and then x.
                filter.updatePosition(l7, current.longitude, current.latitude, est_result.accuracy);
            }
        }
    }

    /**
     * Inverse Vincenty distance in meters on the WGS84 ellipsoid, taking each point as longitude
     * then latitude in degrees. The constants are the degree-to-radian factor, 1 - f, the
     * semi-minor axis b in meters, the second eccentricity squared, f, and f / 16. Lambda is
     * refined at most 20 times, until its relative change falls below 1e-12.
     */
    static float vincentyDistance(double lon1, double lat1, double lon2, double lat2)
    {
        double theta = 0.017453292519943295D * lon2 - lon1 * 0.017453292519943295D;
        double reducedLat1 = Math.atan(Math.tan(lat1 * 0.017453292519943295D) * 0.996647189328169D);
        double reducedLat2 = Math.atan(Math.tan(lat2 * 0.017453292519943295D) * 0.996647189328169D);
        double cosReducedLat1 = Math.cos(reducedLat1);
        double cosReducedLat2 = Math.cos(reducedLat2);
        double sinReducedLat1 = Math.sin(reducedLat1);
        double sinReducedLat2 = Math.sin(reducedLat2);
        double cosCosineReducedLats = cosReducedLat1 * cosReducedLat2;
        double sinSineReducedLats = sinReducedLat1 * sinReducedLat2;
        // Lambda starts at the longitude difference theta, as it would on a sphere.
        double iterateLongitude = theta;
        double capitalA = 0.0D;
        int iterCount = 0;
        double sigma = 0.0D;
        double deltaSigma = 0.0D;

        while (iterCount < 20)
        {
            double cosIterateLongt = Math.cos(iterateLongitude);
            double sinIterateLongt = Math.sin(iterateLongitude);

            double longtitudeTest1 = cosReducedLat2 * sinIterateLongt;
            double longtitudeTest2 = cosReducedLat1 * sinReducedLat2 - sinReducedLat1 * cosReducedLat2 * cosIterateLongt;

            //sigma 계산 역할
            double sinSigma = Math.sqrt(longtitudeTest2 * longtitudeTest2 + longtitudeTest1 * longtitudeTest1);
            double cosSigma = cosIterateLongt * cosCosineReducedLats + sinSineReducedLats;
            sigma = Math.atan2(sinSigma, cosSigma);

            //sinAlpha 계산 역할
            double sinAlpha;
            // sinSigma is 0 for coincident points, and sinAlpha is then set to 0 instead of
            // dividing by zero. Example: identical points give sigma 0 and deltaSigma 0, so the
            // distance is 0.
            if (sinSigma == 0.0D)
                sinAlpha = 0.0D;
            else
                sinAlpha = sinIterateLongt * cosCosineReducedLats / sinSigma;

            //cosAlpha 계산 역할
            double cosAlpha = 1.0D - sinAlpha * sinAlpha;

            //cos2SigmaM 계산 역할
            double cos2SigmaM;
            // The variable cosAlpha holds cos squared alpha, which is 0 for a geodesic along the
            // equator. cos2SigmaM is then set to 0 rather than dividing by zero.
            if (cosAlpha == 0.0D)
                cos2SigmaM = 0.0D;
            else
                cos2SigmaM = cosSigma - sinSineReducedLats * 2.0D / cosAlpha;

            // u squared is e'^2 times cos^2 alpha. A and B are Vincenty's series coefficients in u
            // squared, and A scales the final distance.
            double uSquared = 0.006739496756586903D * cosAlpha;
            capitalA = (((320.0D - 175.0D * uSquared) * uSquared + -768.0D) * uSquared + 4096.0D) * (uSquared / 16384.0D) + 1.0D;
            double capitalB = (((74.0D - 47.0D * uSquared) * uSquared + -128.0D) * uSquared + 256.0D) * (uSquared / 1024.0D);
            // C weights the longitude correction computed in lambdaDist.
            double capitalC = ((4.0D - cosAlpha * 3.0D) * 0.0033528106718309896D + 4.0D) * (0.00020955066698943685D * cosAlpha);
            double cos2SigmaMSquared = cos2SigmaM * cos2SigmaM;

            deltaSigma = (((cos2SigmaMSquared * 2.0D + -1.0D) * cosSigma
                    - (cos2SigmaMSquared * 4.0D + -3.0D) * ((sinSigma * 4.0D * sinSigma + -3.0D) * (capitalB / 6.0D * cos2SigmaM)))
                    * (capitalB / 4.0D) + cos2SigmaM) * (capitalB * sinSigma);

            double lambdaDist = (((2.0D * cos2SigmaM * cos2SigmaM + -1.0D) * (capitalC * cosSigma) + cos2SigmaM) * (sinSigma * capitalC) + sigma)
                    * ((1.0D - capitalC) * 0.0033528106718309896D * sinAlpha) + theta;

            // The test is relative to the new lambda. If it never passes, the values from the
            // twentieth pass are used.
            if (Math.abs((lambdaDist - iterateLongitude) / lambdaDist) < 1E-012D)
                break;

            iterCount++;
            iterateLongitude = lambdaDist;
        }

        // The distance is b * A * (sigma - deltaSigma), cast to float.
        return (float)(6.3567523142E06D * capitalA * (sigma - deltaSigma));
    }

    /**
     * Keeps one smoothed value per reading, keyed by place.endTime and truncated to int, so
     * onScanResults can compare it with the next scan. A later reading with the same key
     * overwrites an earlier one. An empty list sets the map to null, which onScanResults treats as
     * having no previous scan.
     */
    private void cacheRssi(List lastScanResults)
    {
        if (lastScanResults.size() == 0)
        {
            lastRssiByBssid = null;
            return;
        }
        lastRssiByBssid = new HashMap();
        for (SmoothedReading reading : (List<SmoothedReading>) lastScanResults)
            lastRssiByBssid.put(reading.place.endTime, (int)reading.getSmoothedValue());
    }

    /**
     * Does nothing without a headingListener. While calibrating, it low-pass filters the
     * normalized accelerometer vector (8% new, 92% old), takes the vector's direction in the x-y
     * plane as hd and its tilt from the z axis as hd2, both in degrees, and marks histogram bins
     * for the listener. It also watches the magnetometer accuracy: calibration switches on below 2
     * and off at 2 or more, and the listener is told each time.
     */
    final void updateHeadingHistogram()
    {
        if (headingListener == null)
            return;
        if (calibrating)
        {
            float[] values = accelerometerValues;
            if (values != null)
            {
                float ax = values[0];
                float ay = values[1];
                float az = values[2];
                double norm = Math.pow(az * az + (ay * ay + ax * ax), 0.5D);
                double decayedX = smoothX * 0.92D;
                float[] current = accelerometerValues;
                double newX = smoothX = -current[0] / norm * 0.08D + decayedX;
                double decayedY = smoothY * 0.92D;
                double newY = smoothY = current[1] / norm * 0.08D + decayedY;
                double decayedZ = smoothZ * 0.92D;
                smoothZ = current[2] / norm * 0.08D + decayedZ;
                double hd = Math.atan2(newY, newX) / 3.141592653589793D * 180D;
                double hd2 = Math.atan2(Math.pow(smoothY * smoothY + smoothX * smoothX, 0.5D), Math.abs(smoothZ)) / 3.141592653589793D * 180D;
                // hd runs from -180 to 180, so floor(hd) + 180 gives 0 to 360. Clamping to 1..358
                // keeps count - 1 and count + 1 inside the 360 bins. Example: hd = 179.9 gives
                // 359, which is clamped to 358, so bins 357 to 359 are marked.
                int count = (int)Math.floor(hd) + 180;
                if (count > 358)
                    count = 358;
                if (count < 1)
                    count = 1;
                // A tilt above 20 degrees marks the three bins with 1, but only if the centre bin
                // is still 0. Above 45 degrees all three are set to 2, whatever they held.
                if (hd2 > 20D && headingHistogram[count].intValue() == 0)
                {
                    headingHistogram[count] = Integer.valueOf(1);
                    headingHistogram[count + 1] = Integer.valueOf(1);
                    headingHistogram[count - 1] = Integer.valueOf(1);
                }
                if (hd2 > 45D)
                {
                    headingHistogram[count] = Integer.valueOf(2);
                    headingHistogram[count + 1] = Integer.valueOf(2);
                    headingHistogram[count - 1] = Integer.valueOf(2);
                }
                headingListener.onPointsUpdated((float)hd, (float)hd2, Arrays.asList(headingHistogram));
            }
        }
        // Acts only when the accuracy has changed since the last call. Leaving calibration resets
        // headingFilter before onStart. Entering it allocates a fresh 360-bin histogram of zeros
        // before onStop; this is the only place headingHistogram is allocated.
        int accuracy = sensorAccuracy;
        if (accuracy != lastAccuracy)
        {
            lastAccuracy = accuracy;
            // Android reports accuracy 2 as SENSOR_STATUS_ACCURACY_MEDIUM, so medium or high
            // accuracy ends calibration.
            if (calibrating && accuracy >= 2)
            {
                calibrating = false;
                headingFilter.reset();
                headingListener.onStart();
            }
            if (sensorAccuracy < 2 && !calibrating)
            {
                calibrating = true;
                headingHistogram = new Integer[360];
                for (int i = 0; i < 360; i++)
                    headingHistogram[i] = Integer.valueOf(0);

                headingListener.onStop();
            }
        }
    }

    /**
     * start() calls provider.reset() and onScanResults calls provider.locate() without a null
     * check, so this must be called before either.
     */
    public final void setProvider(FingerprintLocator provider)
    {
        this.provider = provider;
    }

    /**
     * Rebuilds dataset from rootDir/index.xml and clears both results. A missing or unreadable
     * directory, or a missing index file, leaves an empty FloorMap. Under the sailsbuilding root,
     * a building element needs an id other than "0" and a name, or loading stops there. A read
     * element of type floorlist makes dataset.loadFloors read rootDir, and other elements are
     * skipped whole. The reader is closed in finally, also on that early return.
     */
    final void loadBuildingIndex(File rootDir)
        throws IOException, XmlPullParserException
    {
        dataset = new FloorMap();
        dataset.mapDirectory = rootDir;
        lastResult = null;
        pendingResult = null;
        if (rootDir.isDirectory() && rootDir.canRead())
        {
            File indexFile = new File(rootDir, "index.xml");
            if (!indexFile.exists())
                return;

            FileInputStream fis = new FileInputStream(indexFile);
            InputStreamReader isr = new InputStreamReader(fis);
            try
            {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(isr);
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, "", "sailsbuilding");
            // Each child element is consumed up to its own end tag, so the first END_TAG this loop
            // meets is the root's.
            while (parser.next() != XmlPullParser.END_TAG)
            {
                if (parser.getEventType() != XmlPullParser.START_TAG)
                    continue;

                String s_tag = parser.getName();

                if (s_tag.equals("building"))
                {
                    // The id defaults to "0", so a building without an id fails the check below,
                    // just like one with id "0".
                    String s = "0";
                    String s1 = null;
                    for (int i = 0; i < parser.getAttributeCount(); i++)
                    {
                        if (parser.getAttributeName(i).equals("id"))
                            s = parser.getAttributeValue(i);
                        else
                        if (parser.getAttributeName(i).equals("name"))
                            s1 = parser.getAttributeValue(i);
                    }
                    if (!s.equals("0") && s1 != null)
                    {
                        dataset.getClass();
                        // Steps to the element's end tag, as for read below.
                        parser.nextTag();
                        continue;
                    }
                    return;
                }

                if (s_tag.equals("read"))
                {
                    if (dataset == null)
                        throw new IOException();

                    String read_type = null;
                    for (int j = 0; j < parser.getAttributeCount(); j++)
                        if (parser.getAttributeName(j).equals("filepath"))
                            parser.getAttributeValue(j);
                        else
                        if (parser.getAttributeName(j).equals("type"))
                            read_type = parser.getAttributeValue(j);

                    if ("floorlist".equals(read_type))
                        dataset.loadFloors(rootDir);

                    // Moves onto the read element's end tag, so that the loop's next() does not
                    // land on that tag and take it for the root's end.
                    parser.nextTag();
                    continue;
                }

                // Unknown elements are skipped together with their children, because their end
                // tags would otherwise end the loop early.
                skipElement(parser);
            }
            }
            finally
            {
                isr.close();
            }
        }
    }

    /**
     * Returns true only when every bit of f is set in mode. Example: with mode 2 | 32 = 34,
     * hasFlag(2) and hasFlag(34) are true, hasFlag(2048) is false, and hasFlag(0) is true.
     */
    public final boolean hasFlag(int f)
    {
        return (mode & f) == f;
    }

    /**
     * Adds beacon data from f/beaconlist.xml to the current dataset, which it does not replace,
     * after clearing both results and both filter sets. Under the osm root, node elements are
     * parsed by dataset.parsePlace, and uuids and maclist elements fill uuidSet or macSet from
     * comma-separated attributes. Afterwards, exits and stairs are sorted, and each stair is
     * linked to the pois entries of its floor that contain it.
     */
    final void loadBeaconList(File f)
        throws IOException, XmlPullParserException
    {
        dataset.mapDirectory = f;
        lastResult = null;
        pendingResult = null;
        useUuidFilter = false;
        uuidSet.clear();
        macSet.clear();
        if (f.isDirectory() && f.canRead())
        {
            File beaconFile = new File(f, "beaconlist.xml");
            if (!beaconFile.exists())
                return;

            FileInputStream fInput = new FileInputStream(beaconFile);
            InputStreamReader rInput = new InputStreamReader(fInput);
            try
            {
            XmlPullParser mParser = Xml.newPullParser();
            mParser.setInput(rInput);
            mParser.nextTag();
            mParser.require(XmlPullParser.START_TAG, "", "osm");

            while (mParser.next() != XmlPullParser.END_TAG)
            {
                if (mParser.getEventType() != XmlPullParser.START_TAG)
                    continue;

                String tag_name = mParser.getName();
                if (tag_name.equals("node"))
                {
                    SignalReading newPoint = dataset.parsePlace(mParser);
                    if (newPoint != null)
                    {
                        // A place's floor value decides where it goes: 1 adds it to exits, 2 to
                        // stairs, 3 to both, and any other value to neither.
                        if (newPoint.floor == 1 || newPoint.floor == 3)
                            dataset.exits.add(newPoint);

                        if (newPoint.floor == 2 || newPoint.floor == 3)
                            dataset.stairs.add(newPoint);
                    }
                    // Node elements skip the nextTag below, so parsePlace has to leave the parser
                    // on the node's end tag for the loop to continue correctly.
                    continue;
                }

                if (tag_name.equals("uuids"))
                {
                    for (int idx = 0; idx < mParser.getAttributeCount(); idx++)
                    {
                        if (mParser.getAttributeName(idx).equals("uuids"))
                        {
                            String uuids[] = mParser.getAttributeValue(idx).split(",");
                            // useUuidFilter follows whichever uuids or maclist element is read
                            // last: uuids sets it true and maclist sets it false, while both sets
                            // keep their entries. Duplicate values collapse in the LinkedHashMap,
                            // which keeps first-insertion order.
                            useUuidFilter = true;
                            if (uuids.length > 0)
                            {
                                for (String temp_uuid : uuids)
                                    uuidSet.put(temp_uuid, Boolean.TRUE);
                            }
                        }
                    }
                } else
                if (tag_name.equals("maclist"))
                {
                    for (int idx = 0; idx < mParser.getAttributeCount(); idx++)
                    {
                        if (mParser.getAttributeName(idx).equals("maclist"))
                        {
                            String macs[] = mParser.getAttributeValue(idx).split(",");
                            useUuidFilter = false;
                            if (macs.length > 0)
                            {
                                for (String temp_mac : macs)
                                    macSet.put(temp_mac, Boolean.TRUE);
                            }
                        }
                    }
                } else
                {
                    skipElement(mParser);
                    continue;
                }
                // Moves onto the end tag of the uuids or maclist element just read.
                mParser.nextTag();
            }
            }
            finally
            {
                rInput.close();
            }
            // exits and stairs are sorted with different SortComparator modes, after the reader
            // has been closed.
            Collections.sort(dataset.exits, new SortComparator(2));
            Collections.sort(dataset.stairs, new SortComparator(0));
            ArrayList stairs = dataset.stairs;
            if (stairs != null)
            {
                // 계단 위치를 포함하는 영역을 연결
                for (SignalReading temp_stair : (List<SignalReading>) stairs)
                {
                    FloorEntry owner = temp_stair.owner;
                    if (owner == null)
                        continue;
                    for (MapFeature2 temp_marker : (List<MapFeature2>) owner.pois)
                    {
                        // A stair is linked to every pois entry on its floor that contains its
                        // point, so overlapping entries are all linked. A stair without an owner
                        // floor gets no links.
                        if (temp_marker.contains(temp_stair.x, temp_stair.y))
                            temp_stair.points.add(temp_marker);
                    }
                }
            }
        }
    }

    /**
     * Returns the Vincenty distance, kept in meters when mode bit 2048 is set and otherwise
     * divided by scaleFactor. Example: 20 m with a scaleFactor of 2 gives 10.
     */
    final double distanceMeters(double x1, double y1, double x2, double y2)
    {
        double d = vincentyDistance(x1, y1, x2, y2);
        if (hasFlag(2048))
            return d;
        else
            return d / scaleFactor;
    }

    /**
     * Positions from grouped smoothed readings, in two stages. First it picks a group: the first
     * group whose first reading is stronger than -40 gives an immediate fix at that reading's
     * place with accuracy 1.0; if no group has one, the group with the highest average wins. That
     * group's floor becomes pendingResult. Then each pattern of four reading indexes in
     * fixEstimator.patterns is solved by a weighted least-squares search, and the solutions are
     * averaged into latitude and longitude and fed to positionFilter.
     */
    public final void processWifiScan(List scanResults)
    {
        FloorEntry loadedFloor = null;
        fixEstimator.getClass();
        if (scanResults.size() != 0)
        {
            // Starting at -Double.MAX_VALUE lets the first group examined for its average win at
            // once. Empty groups are skipped.
            double maxLevelAverage = -1.7976931348623157E+308D;
            for (int i = 0; i < scanResults.size(); i++){
                if (((List)scanResults.get(i)).size() >= 1)
                    if (((SmoothedReading)((List)scanResults.get(i)).get(0)).getSmoothedValue() > -40D)
                    {
                        fixEstimator.count = i;
                        fixEstimator.node = ((SmoothedReading)((List)scanResults.get(i)).get(0)).place.owner;
                        fixEstimator.owner.latitude = (((SmoothedReading)((List)scanResults.get(i)).get(0)).place).x;
                        fixEstimator.owner.longitude = (((SmoothedReading)((List)scanResults.get(i)).get(0)).place).y;
                        PathPredictor filter = fixEstimator.owner.positionFilter;
                        long time = System.currentTimeMillis();
                        LocationEngine engine = fixEstimator.owner;
                        filter.updatePosition(time, engine.longitude, engine.latitude, 1.0D);
                        break;
                    } else{
                        double levelSum = 0.0D;
                        for (SmoothedReading sreading : (List<SmoothedReading>)scanResults.get(i))
                        {
                            levelSum += sreading.getSmoothedValue();
                        }

                        levelSum /= ((List)scanResults.get(i)).size();
                        if (levelSum > maxLevelAverage)
                        {
                            fixEstimator.count = i;
                            fixEstimator.node = ((SmoothedReading)((List)scanResults.get(i)).get(0)).place.owner;
                            maxLevelAverage = levelSum;
                        }
                    }
            }

            // With no groups at all, loadedFloor stays null. That null is looked up like any
            // floor, and n ending equal to the list size means no match, which gives a disabled
            // pendingResult.
            loadedFloor = fixEstimator.node;
        }

        int n;
        for(n = 0; n < dataset.floors.size(); n++){

            if (dataset.floors.get(n) == loadedFloor)
                break;
        }


        if (n == dataset.floors.size()){
            pendingResult = new MatchResult(null, false);
        }
        else
            pendingResult = new MatchResult(loadedFloor, true);


        if (!Double.isNaN(positionFilter.lastLongitude))
            Double.isNaN(positionFilter.filteredLatitude);

        // history and index are reset on every call. index becomes the accuracy passed to
        // updatePosition: 5 by default, and 25 after a recent move.
        fixEstimator.history.clear();
        fixEstimator.index = 5;

        if (scanResults.size() != 0)
        {
            int numIntersectionFound = 0;
            double sumPointsX = 0.0D;
            double sumPointsY = 0.0D;

            for (List pattern : (List<List>) fixEstimator.patterns)
            {
                // A pattern is skipped when the chosen group has fewer readings than the pattern
                // has entries, or too few to reach the pattern's fourth index. Example: a group of
                // 5 readings can use a fourth index of up to 4.
                if (((List)scanResults.get(fixEstimator.count)).size() < pattern.size())
                    continue;

                if (((List)scanResults.get(fixEstimator.count)).size() < (Integer)pattern.get(3) + 1)
                    continue;

                double pointX1 = (((SmoothedReading)((List)scanResults.get(fixEstimator.count)).get((Integer)pattern.get(0))).x);
                double pointY1 =(double)(((SmoothedReading)((List)scanResults.get(fixEstimator.count)).get((Integer)pattern.get(0))).y);
                double pointX2 = (((SmoothedReading)((List)scanResults.get(fixEstimator.count)).get((Integer)pattern.get(1))).x);
                double pointY2 = (((SmoothedReading)((List)scanResults.get(fixEstimator.count)).get((Integer)pattern.get(1))).y);
                double pointX3 = (((SmoothedReading)((List)scanResults.get(fixEstimator.count)).get((Integer)pattern.get(2))).x);
                double pointY3 = (((SmoothedReading)((List)scanResults.get(fixEstimator.count)).get((Integer)pattern.get(2))).y);
                double pointX4 = (((SmoothedReading)((List)scanResults.get(fixEstimator.count)).get((Integer)pattern.get(3))).x);
                double pointY4 = (((SmoothedReading)((List)scanResults.get(fixEstimator.count)).get((Integer)pattern.get(3))).y);
                double signalS1 = (((SmoothedReading)((List)scanResults.get(fixEstimator.count)).get((Integer)pattern.get(0))).getSmoothedValue());
                double signalS2 = (((SmoothedReading)((List)scanResults.get(fixEstimator.count)).get((Integer)pattern.get(1))).getSmoothedValue());
                double signalS3 = (((SmoothedReading)((List)scanResults.get(fixEstimator.count)).get((Integer)pattern.get(2))).getSmoothedValue());
                double signalS4 = (((SmoothedReading)((List)scanResults.get(fixEstimator.count)).get((Integer)pattern.get(3))).getSmoothedValue());

                // The six models cover every pair of the four readings: the four sides 1-2, 2-3,
                // 3-4 and 4-1, plus the diagonals 1-3 and 2-4.
                RingDistanceModel segA_1 = new RingDistanceModel(pointX1, pointY1, pointX2, pointY2, signalS1, signalS2);
                RingDistanceModel segA_2 = new RingDistanceModel(pointX2, pointY2, pointX3, pointY3, signalS2, signalS3);
                RingDistanceModel segA_3 = new RingDistanceModel(pointX3, pointY3, pointX4, pointY4, signalS3, signalS4);
                RingDistanceModel segA_4 = new RingDistanceModel(pointX4, pointY4, pointX1, pointY1, signalS4, signalS1);
                RingDistanceModel segB_1 = new RingDistanceModel(pointX1, pointY1, pointX3, pointY3, signalS1, signalS3);
                RingDistanceModel segB_2 = new RingDistanceModel(pointX2, pointY2, pointX4, pointY4, signalS2, signalS4);


                fixEstimator.history.add(segA_1);
                fixEstimator.history.add(segA_2);
                fixEstimator.history.add(segA_3);
                fixEstimator.history.add(segA_4);
                fixEstimator.history.add(segB_1);
                fixEstimator.history.add(segB_2);


                // 네 점의 중심에서 시작해 x,y 좌표를 반복적으로 보정
                double guessLon= (pointX1 + pointX2 + pointX3 + pointX4) / 4.0D;
                double guessLat= (pointY1 + pointY2 + pointY3 + pointY4) / 4.0D;


                int calculation_counter = 0;
                while (true)
                {
                    int weightPointSum = 0;
                    double costMinLat = 0.0D;
                    double costMaxLon = 0.0D;
                    double costOrigin = 0.0D;
                    double costMinLon = 0.0D;
                    double costMaxLat = 0.0D;

                    for (RingDistanceModel segment_iter : (List<RingDistanceModel>) fixEstimator.history)
                    {
                        // A model's weight is the product of one factor per endpoint signal, taken
                        // from 10 dB bands that grow from 1 at -90..-80 to 980 above -10. Example:
                        // endpoints at -65 and -45 give 6 * 32 = 192. A value below -90 or above 0
                        // matches no band and adds no factor.
                        int weightPoint = 1;

                        // 신호 세기를 weight로 변환하는 부분
                        for (int svalNum = 0; svalNum < 2; svalNum++)
                        {
                            double sval = segment_iter.endpoints[svalNum];
                            if (sval >= -90D && sval <= -80D)
                                weightPoint *= 1;
                            else
                            if (sval > -80D && sval <= -70D)
                                weightPoint *= 3;
                            else
                            if (sval > -70D && sval <= -60D)
                                weightPoint *= 6;
                            else
                            if (sval > -60D && sval <= -50D)
                                weightPoint *= 13;
                            else
                            if (sval > -50D && sval <= -40D)
                                weightPoint *= 32;
                            else
                            if (sval > -40D && sval <= -30D)
                                weightPoint *= 81;
                            else
                            if (sval > -30D && sval <= -20D)
                                weightPoint *= 190;
                            else
                            if (sval > -20D && sval <= -10D)
                                weightPoint *= 510;
                            else
                            if (sval > -10D && sval <= 0.0D)
                                weightPoint *= 980;
                        }

                        double weight = weightPoint;
                        // The cost is the weighted root-mean-square ringDistance. It is evaluated
                        // at the guess and at one unit away on each side of each axis.
                        costOrigin += Math.pow(segment_iter.ringDistance(guessLon, guessLat), 2D) * weight;
                        costMaxLon = Math.pow(segment_iter.ringDistance(guessLon + 1.0D, guessLat), 2D) * weight + costMaxLon;
                        costMinLon = Math.pow(segment_iter.ringDistance(guessLon - 1.0D, guessLat), 2D) * weight + costMinLon;
                        costMaxLat = Math.pow(segment_iter.ringDistance(guessLon, guessLat + 1.0D), 2D) * weight + costMaxLat;
                        costMinLat = Math.pow(segment_iter.ringDistance(guessLon, guessLat - 1.0D), 2D) * weight + costMinLat;
                        weightPointSum += weightPoint;
                    }

                    double totalWeight = weightPointSum;
                    costOrigin = Math.sqrt(costOrigin / totalWeight);
                    costMaxLon = Math.sqrt(costMaxLon / totalWeight);
                    costMinLon = Math.sqrt(costMinLon / totalWeight);
                    costMaxLat = Math.sqrt(costMaxLat / totalWeight);
                    costMinLat = Math.sqrt(costMinLat / totalWeight);

                    // gzLon and gzLat are the forward and backward differences of the cost along
                    // the first axis; gbLon and gbLat are the same along the second axis.
                    double gzLon = (costMaxLon - costOrigin) / 1.0D;
                    double gzLat = (costOrigin - costMinLon) / 1.0D;
                    double gbLon = (costMaxLat - costOrigin) / 1.0D;
                    double gbLat = (costOrigin - costMinLat) / 1.0D;

                    // gdLon and gdLat are 30 times the second differences, which makes each step a
                    // damped Newton step. Example: costs of 5, 4 and 3.5 at x - 1, x and x + 1
                    // give gzLon -0.5, gzLat -1 and gdLon 15, so x moves by 0.5 / 15, about 0.033.
                    double gdLon = (gzLon - gzLat) * 30D / 1.0D;
                    double gdLat  = (gbLon - gbLat) * 30D / 1.0D;

                    double curLon, curLat;

                    // An axis moves only while both of its differences have the same sign. A sign
                    // change or a zero means that axis's minimum lies within one unit of the
                    // guess, and the axis holds still.
                    if (gzLon * gzLat > 0.0D && gbLon * gbLat > 0.0D)
                    {
                        curLon = guessLon - gzLon / gdLon;
                        curLat = guessLat - gbLon / gdLat;
                    } else
                    if (gzLon * gzLat > 0.0D && gbLon * gbLat <= 0.0D)
                    {
                        curLon = guessLon - gzLon / gdLon;
                        curLat = guessLat;
                    } else
                    if (gzLon * gzLat <= 0.0D && gbLon * gbLat > 0.0D)
                    {
                        curLon = guessLon;
                        curLat = guessLat - gbLon / gdLat;
                    } else
                    {
                        curLon = guessLon;
                        curLat = guessLat;
                    }

                    // 수렴했거나 반복 한도를 넘으면 현재 좌표를 결과에 반영
                    if (gzLon * gzLat <= 0.0D && gbLon * gbLat <= 0.0D
                            || Math.abs(gzLon) < 0.02D && Math.abs(gzLat) < 0.02D && Math.abs(gbLon) < 0.02D && Math.abs(gbLat) < 0.02D
                            || calculation_counter > 500)
                    {
                        // Converts the pixel-space guess to longitude and latitude with AppUtils,
                        // passing 22F.
                        double gLongitude = AppUtils.pixelXToLon(guessLon, 22F);
                        double gLatitude = AppUtils.pixelYToLat(guessLat, 22F);

                        // The loop stops when both axes are bracketed, all four slopes are under
                        // 0.02, or more than 500 passes have run. The point counts only if its
                        // converted coordinates fall within ±180 / ±90; otherwise stepping
                        // continues, and after more than 500 passes the pattern is dropped.
                        if (Math.abs(gLongitude) < 180D && Math.abs(gLatitude) < 90D)
                        {
                            sumPointsX += gLongitude;
                            sumPointsY += gLatitude;
                            numIntersectionFound++;
                            break;
                        }
                        if (calculation_counter > 500)
                            break;
                    }
                    guessLon = curLon;
                    guessLat = curLat;
                    calculation_counter++;
                }
            }

            // If no pattern produced a point, numIntersectionFound is 0 and nothing is written.
            if (numIntersectionFound == 0)
                return;
            // The average is taken only over the patterns that produced a point.
            double averPointsX = sumPointsX / (double)numIntersectionFound;
            double averPointsY = sumPointsY / (double)numIntersectionFound;
            // latitude receives the averaged pixelXToLon values and longitude the pixelYToLat
            // ones. This matches the layout the other estimators use, with x in latitude.
            fixEstimator.owner.latitude = averPointsX;
            fixEstimator.owner.longitude = averPointsY;


            // 처음 계산이면 이전 값을 현재 값으로 초기화
            if (!(fixEstimator.dirty))
            {
                fixEstimator.sumY = averPointsX;
                fixEstimator.sumX = averPointsY;
            }
            // 이전 값과 달라졌으면 이동으로 보고 갱신
            if (!(fixEstimator.sumY == averPointsX) && !(fixEstimator.sumX == averPointsY))
            {
                long timeWhen = System.currentTimeMillis();
                LocationEngine mapView1 = fixEstimator.owner;
                long lastUpdateTime = mapView1.motionTracker.lastUpdateTime;

                // If motionTracker updated within the last 1500 ms, index rises to 25, so this fix
                // reaches the filter with accuracy 25 instead of 5.
                if(timeWhen - lastUpdateTime < 1500L)
                {
                    HeadingController orientation = mapView1.headingFilter;
                    bearingDegrees(fixEstimator.sumY, fixEstimator.sumX, mapView1.latitude, mapView1.longitude);
                    orientation.getClass();
                    fixEstimator.index = 25;
                }
                // The new point becomes the reference for the next movement test.
                fixEstimator.sumY = fixEstimator.owner.latitude;
                fixEstimator.sumX = fixEstimator.owner.longitude;
            }
            // The first solved point is written straight into the filter, without updatePosition.
            // dirty then sends each later point through updatePosition, with index as its
            // accuracy.
            if (!(fixEstimator.dirty))
            {
                // Written as updatePosition(time, owner.longitude, owner.latitude, ...) would.
                PathPredictor filter = fixEstimator.owner.positionFilter;
                double newPointLatitude = fixEstimator.owner.longitude;
                double newPointLongitude = fixEstimator.owner.latitude;
                filter.filteredLatitude = newPointLatitude;
                filter.lastLongitude = newPointLongitude;
                filter.latitude = newPointLatitude;
                filter.longitude = newPointLongitude;
                fixEstimator.dirty = true;
            } else
            {
                PathPredictor filter1 = fixEstimator.owner.positionFilter;
                long currentTime = System.currentTimeMillis();
                LocationEngine engine = fixEstimator.owner;
                double newPoint2Longitude = engine.longitude;
                double newPoint2Latitude = engine.latitude;
                double newPoint2Accuracy = fixEstimator.index;
                filter1.updatePosition(currentTime, newPoint2Longitude, newPoint2Latitude, newPoint2Accuracy);
            }
        }
    }

    /**
     * Ignores every event while stopped is set. Accelerometer (type 1), gyroscope (type 4, and
     * type 16 for uncalibrated) and magnetometer (type 2) values are cloned because the platform
     * may reuse the event's array. Accelerometer samples are also summed into motionTracker. Once
     * a complete set has arrived, the values are fused into a heading that is copied into
     * positionFilter.
     */
    @Override
    public final void onSensorChanged(SensorEvent sensorevent)
    {
        if (stopped)
            return;
        if (sensorevent.sensor.getType() == 1)
        {
            accelerometerValues = (float[])sensorevent.values.clone();
            hasAccelerometerValues = true;
            float ax = sensorevent.values[0];
            float ay = sensorevent.values[1];
            float az = sensorevent.values[2];
            PositionTracker tracker = motionTracker;
            tracker.sumX += ax;
            tracker.sumY += ay;
            tracker.sumZ += az;
            tracker.sampleCount++;
        }
        if (sensorevent.sensor.getType() == 4 || sensorevent.sensor.getType() == 16)
        {
            gyroValues = (float[])sensorevent.values.clone();
            hasGyroValues = true;
        }
        if (sensorevent.sensor.getType() == 2)
        {
            magneticValues = (float[])sensorevent.values.clone();
            sensorAccuracy = sensorevent.accuracy;
            hasMagneticValues = true;
        }
        // Fusion needs fresh accelerometer and magnetometer values, plus gyroscope values when the
        // device has a gyroscope. The flags are cleared only after getRotationMatrix succeeds, so
        // a failed attempt is retried on the next event.
        if (hasAccelerometerValues && hasMagneticValues)
        {
            boolean gyroPresent = hasGyroSensor;
            if (!gyroPresent || hasGyroValues)
            {
                int warmup = sensorWarmup;
                if (warmup > 0)
                {
                    // 자이로가 없으면 빈 값으로 대신함
                    if (!gyroPresent)
                        gyroValues = new float[3];

                    if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accelerometerValues, magneticValues))
                    {
                        // getOrientation puts the azimuth, in radians, into orientation[0], and
                        // updateSensors receives it together with the raw vectors.
                        SensorManager.getOrientation(rotationMatrix, orientation);
                        headingFilter.heading.updateSensors(accelerometerValues, magneticValues, gyroValues, orientation[0]);
                        headingFilter.heading.integrateRoll();
                        headingFilter.heading.smoothHeading();
                        headingFilter.heading.pitch = (float)Math.toDegrees(SensorManager.getInclination(inclinationMatrix));
                        HeadingController filter = headingFilter;
                        HeadingTracker fusion = filter.heading;
                        // tiltRef is a low-pass of pitch with weight 0.02. Example: tiltRef 60 and
                        // pitch 70 give 60 * 0.98 + 70 * 0.02 = 60.2.
                        double decayedTilt = fusion.tiltRef * 0.98D;
                        fusion.tiltRef = (float)(fusion.pitch * 0.02D + decayedTilt);
                        filter.update();

                        // The controller's setpoint becomes both the heading and the rotation of
                        // positionFilter.
                        float newSetpoint = (float)headingFilter.setpoint;
                        positionFilter.heading = newSetpoint;
                        positionFilter.rotation = newSetpoint;

                        hasAccelerometerValues = false;
                        hasMagneticValues = false;
                        hasGyroValues = false;
                    }
                }
                else
                    sensorWarmup = warmup + 1;
            }
        }
    }

    final MatchResult getLastResult()
    {
        return lastResult;
    }

    /**
     * pendingResult is set by processWifiScan and onScanResults and cleared by stop and both
     * loaders. lastResult is set only by updateFloorFromResult.
     */
    final MatchResult getPendingResult()
    {
        return pendingResult;
    }

    /**
     * Handles smoothed scan readings. It first scores how much the readings changed since the
     * previous scan. It then asks provider for the floor and, on a floor switch, notifies the
     * listener, loads the floor, and resets or reseeds the filters. Positioning waits 2 s after a
     * switch, filters the readings by the floor's btIndex rules, sorts them by signal and passes
     * them to pathTracker.nextStepByReadings; the step is checked and fed to positionFilter. An
     * empty list skips the scoring and the cache update but still reaches provider.locate.
     */
    public final void onScanResults(List scanResults)
    {
        if (scanResults.size() != 0)
        {
            long time = lastScanTime;
            lastScanTime = System.currentTimeMillis();
            // Only a cached previous scan that is no older than 5000 ms is compared; otherwise the
            // score goes back to -1.
            if (lastRssiByBssid != null && System.currentTimeMillis() - time <= 5000L){

                // checkedCount starts at 1, so the division below never divides by zero. Each
                // matched key whose integer value changed adds 10. The loop stops at a reading
                // weaker than -90 once at least 10 keys have matched.
                int checkedCount = 1;
                int totalRssiDifference = 0;
                for (SmoothedReading scanResult : (List<SmoothedReading>) scanResults)
                {
                    if (checkedCount > 10 && scanResult.getSmoothedValue() < -90D){
                        break;
                    }
                    Integer t = (Integer)lastRssiByBssid.get(scanResult.place.endTime);
                    if (t != null)
                    {

                        if (t.intValue() != (int)scanResult.getSmoothedValue()){

                            totalRssiDifference += 10;
                        }
                        checkedCount++;
                    }
                }

                // Example: 4 matched keys with 3 changed give a total of 30 and a checkedCount of
                // 5, so the integer average is 6 and a fresh score is 180. A next average of 0
                // blends it to (0 + 180 * 9) / 10 = 162.
                int averageRssiDifference = totalRssiDifference / checkedCount;

                if (smoothedScore == -1)
                {
                    smoothedScore = averageRssiDifference * 30;
                }
                else
                {
                    smoothedScore = (averageRssiDifference * 30 + smoothedScore * 9) / 10;
                }
            }
            else{

                smoothedScore = -1;
            }
            cacheRssi(scanResults);
        }

        pendingResult = provider.locate(dataset, scanResults, ssidFilters);
        if (pendingResult.enabled)
        {
            // A floor switch happens when no floor is set yet or when
            // FingerprintLocator.isFlagged() is false. Otherwise the current floor is kept, even
            // if the provider names another.
            if (currentFloor == null || !FingerprintLocator.isFlagged())
            {
                FloorEntry previousFloor = currentFloor;
                // lastResultTime is stamped only when leaving an earlier floor, which starts the
                // 2000 ms pause below; the first floor chosen starts positioning at once.
                if (previousFloor != pendingResult.owner)
                {
                    // 층이 바뀐 시각을 기록
                    if (previousFloor != null)
                        lastResultTime = System.currentTimeMillis();

                    // 현재 층 갱신
                    currentFloor = pendingResult.owner;

                    if (locationListener != null)
                    {
                        String dirName = currentFloor.dirName;
                        locationListener.onFloorChanged();
                    }

                    if (!(currentFloor.isLoaded())) try
                    {
                        currentFloor.startLoad();
                    }
                    catch(Exception exception3)
                    {
                        exception3.printStackTrace();
                    }


                    if (autoScale)
                        scaleFactor = currentFloor.scale;


                    // 층 목록에 있으면 다음 지점에서 위치를 다시 시작
                    boolean found = false;
                    // The matching entry is the first one whose index equals the new floor's
                    // level. When it is the last entry, its own coordinates are used instead of
                    // the next entry's.
                    if (floorList != null)
                    {
                        for (int i = 0; i < floorList.size(); i++)
                        {
                            if (((PathPoint)floorList.get(i)).index == currentFloor.level)
                            {
                                PathPoint listItem = (PathPoint)floorList.get(i);
                                if (i < floorList.size() - 1)
                                    listItem = (PathPoint)floorList.get(i + 1);

                                PathPredictor storedDamping1 = positionFilter;
                                // filteredLatitude and latitude take the entry's longitude, and
                                // lastLongitude and longitude take its latitude.
                                double lng = (storedDamping1.filteredLatitude = listItem.longitude);
                                double lat = (storedDamping1.lastLongitude = listItem.latitude);
                                storedDamping1.latitude = lng;
                                storedDamping1.longitude = lat;
                                pathTracker.requestReset();
                                found = true;
                                break;
                            }
                        }
                    }

                    if (!found)
                    {
                        pathTracker.reset();
                        positionFilter.reset();
                    }
                }
            }
        }
        else
        {

            currentFloor = fallbackEnabled ? fallbackFloor : null;
        }

        pendingResult = pendingResult;


        // Positioning pauses for 2000 ms after a switch away from an earlier floor.
        if (System.currentTimeMillis() - lastResultTime < 2000L)
            return;

        FloorEntry floor = currentFloor;
        if (floor != null && floor.isLoaded() && currentFloor.isAllFinished())
        {
            // With autoScale off, positioning runs only on initialFloor.
            if (!autoScale && initialFloor != currentFloor)
                return;

            if (!Double.isNaN(positionFilter.lastLongitude))
                Double.isNaN(positionFilter.filteredLatitude);

            DownloadCallback btIndex = currentFloor.btIndex;
            btIndex.getClass();
            ArrayList tempList = new ArrayList();
            List tempListView = tempList;

            // 포함 조건(kind == 1)에 맞는 결과만 모음
            for (SmoothedReading tempScanResult : (List<SmoothedReading>) scanResults)
            {
                for (TimedKey keyValueForCurrentScanResult : (List<TimedKey>) btIndex.state)
                {
                    // Same wildcard rules as in estimateFromScans: a timestamp of 0 and a null
                    // label accept anything. The timestamp is compared with place.endTime, and the
                    // label with the first eight characters of place.label.
                    if (keyValueForCurrentScanResult.kind == 1
                            && (keyValueForCurrentScanResult.timestamp == 0L || keyValueForCurrentScanResult.timestamp == tempScanResult.place.endTime)
                            && (keyValueForCurrentScanResult.label == null || tempScanResult.place.label.substring(0, 8).equals(keyValueForCurrentScanResult.label)))
                    {
                        tempList.add(tempScanResult);
                        break;
                    }
                }
            }

            // 제외 조건(kind == 0)에 맞는 결과는 제거
            for (SmoothedReading current_ScanResult_item : new ArrayList<SmoothedReading>(tempListView))
            {
                for (TimedKey timedKey_item : (List<TimedKey>) btIndex.state)
                {
                    if (timedKey_item.kind == 0
                            && (timedKey_item.timestamp == 0L || timedKey_item.timestamp == current_ScanResult_item.place.endTime)
                            && (timedKey_item.label == null || current_ScanResult_item.place.label.substring(0, 8).equals(timedKey_item.label)))
                    {
                        tempList.remove(current_ScanResult_item);
                        break;
                    }
                }
            }

            // 40 or more readings are cut to the first 39; fewer are used as they are.
            List candidates = tempList.size() >= 40 ? tempList.subList(0, 39) : tempListView;

            PathPredictor pathPredictor = positionFilter;

            pathPredictor.getClass();

            ArrayList tempList2 = new ArrayList(candidates);
            ArrayList scanResultListSubset_dup = new ArrayList();
            ArrayList scanResultListSubset = new ArrayList();

            // 신호 세기 순으로 정렬하며 같은 값은 한 번만 넣음
            for (SmoothedReading tempA_ScanResults : (List<SmoothedReading>) tempList2)
            {
                // scanResultListSubset_dup receives each place at the same index as its value,
                // which keeps the two lists aligned.
                int search_result = Collections.binarySearch(scanResultListSubset, Double.valueOf(tempA_ScanResults.getSmoothedValue()), new SortComparator(3));
                if (search_result < 0)
                {
                    int kValue = (-search_result - 1);
                    scanResultListSubset.add(kValue, Double.valueOf(tempA_ScanResults.getSmoothedValue()));
                    scanResultListSubset_dup.add(kValue, tempA_ScanResults.place);
                }
            }

            pathPredictor.mapView.updateNearestTarget();

            NavStep lastEstimate = pathPredictor.mapView.pathTracker.nextStepByReadings(scanResultListSubset_dup, scanResultListSubset);
            pathPredictor.pendingPoints = scanResultListSubset_dup;
            pathPredictor.resultPoints = scanResultListSubset;
            LocationEngine mapView3 = pathPredictor.mapView;

            // In strictMode, with mode bit 2048 and FingerprintLocator.useAlternateMode, the step
            // is replaced by fixSource's smoothed position, and nothing is fed when
            // fallbackEnabled is off. Otherwise strictMode rejects steps with a zero coordinate or
            // an accuracy above 1000, and sets the accuracy to 100. These returns happen before
            // lastEstimate is stored.
            if (mapView3.strictMode)
            {
                if (mapView3.hasFlag(2048) && FingerprintLocator.useAlternateMode)
                {
                    LocationEngine mapView4 = pathPredictor.mapView;
                    if (!(mapView4.fallbackEnabled))
                        return;

                    if (mapView4.fixSource != null)
                    {
                        double accuracy_for_estimates = mapView4.fixSource.getAccuracy();
                        lastEstimate.y = pathPredictor.mapView.fixSource.getSmoothedLatitude();
                        lastEstimate.x = pathPredictor.mapView.fixSource.getSmoothedLongitude();
                        double minAccuracy = pathPredictor.mapView.fixSource.minAccuracy;

                        // A fixSource accuracy within its minAccuracy gives the step
                        // positionFilter's distance as its accuracy. A worse one gives 100000,
                        // which still passes the fallback check below, because that check rejects
                        // only values above 100000.
                        if (accuracy_for_estimates <= minAccuracy){

                            lastEstimate.accuracy = pathPredictor.distance;
                        }
                        else{

                            lastEstimate.accuracy = 100000D;
                        }
                        Double.toString(minAccuracy);
                        Double.toString(lastEstimate.accuracy);
                    }
                } else
                {
                    if (lastEstimate.x == 0 || lastEstimate.y == 0 || lastEstimate.accuracy > 1000D)
                        return;
                    lastEstimate.accuracy = 100D;
                }
            }

            LocationEngine lastEstimateEngine = pathPredictor.mapView;
            lastEstimateEngine.lastEstimate = lastEstimate;
            // With fallbackEnabled the step needs an accuracy of at most 100000, and without it at
            // most 1000; in both cases x and y must be neither NaN nor zero. Example: an accuracy
            // of 5000 is accepted only with fallbackEnabled.
            if ((!lastEstimateEngine.fallbackEnabled
                    || !(lastEstimate.accuracy > 100000D) && !Double.isNaN(lastEstimate.x) && !Double.isNaN(lastEstimate.y)
                        && lastEstimate.x != 0 && lastEstimate.y != 0)
                && (pathPredictor.mapView.fallbackEnabled
                    || !(lastEstimate.accuracy > 1000D) && !Double.isNaN(lastEstimate.x) && !Double.isNaN(lastEstimate.y)
                        && lastEstimate.x != 0 && lastEstimate.y != 0))
            {
                pathPredictor.mapView.latitude = lastEstimate.x;

                pathPredictor.mapView.longitude = lastEstimate.y;
                // The fix is dated 1500 ms before now.
                long currentTime =  System.currentTimeMillis() - 1500L;

                LocationEngine mapView5 = pathPredictor.mapView;
                double longitude = mapView5.longitude;
                double latitude = mapView5.latitude;
                pathPredictor.updatePosition(currentTime, longitude, latitude, lastEstimate.accuracy);
            }
        }
    }

    /**
     * Picks the cell nearest to the filtered position, copies its weight into headingFilter.biasA
     * and sets hasNearestTarget when one is found. With mode bit 2048 it clears biasA and reports
     * a target without searching. While motionTracker runs, the cells come from its bestSegment
     * and cells marked ready are passed over; otherwise they come from pathTracker.currentGroup.
     * Only cells closer than 100000 distance units are considered.
     */
    final void updateNearestTarget()
    {
        if (hasFlag(2048))
        {
            headingFilter.biasA = 0.0D;
            hasNearestTarget = true;
            return;
        }
        hasNearestTarget = false;
        if (motionTracker.isRunning())
        {
            List segment = motionTracker.bestSegment;
            if (segment == null)
                return;
            FingerprintCell nearestMarker = null;
            double minDist = 100000D;
            for (FingerprintCell marker_iterator : (List<FingerprintCell>) segment)
            {
                double segmentDistance = distanceMeters(positionFilter.lastLongitude, positionFilter.filteredLatitude, marker_iterator.x, marker_iterator.y);

                if (segmentDistance < minDist && !(marker_iterator.ready))
                {
                    minDist = segmentDistance;
                    nearestMarker = marker_iterator;
                }
            }

            if (nearestMarker != null)
            {
                headingFilter.biasA = nearestMarker.weight;
                hasNearestTarget = true;
            }

            // The ends of the segment are its first and last cells; bestSegment was checked for
            // null above.
            double startX =((FingerprintCell)motionTracker.bestSegment.get(0)).x;
            double startY = ((FingerprintCell)motionTracker.bestSegment.get(0)).y;
            double nextEndX = ((FingerprintCell)motionTracker.bestSegment.get(motionTracker.bestSegment.size() - 1)).x;
            double nextEndY = ((FingerprintCell)motionTracker.bestSegment.get(motionTracker.bestSegment.size() - 1)).y;

            // Half the end-to-end distance, rounded, must exceed 10. Example: ends 30 apart give
            // 15, and then being within 2 of either end clears aligned and sets the stored
            // lastEstimate's accuracy to 3000. Ends 20 apart give 10, and this part is skipped.
            double meterDistance = distanceMeters(startX, startY, nextEndX, nextEndY) / 2D;
            double preciseDistance = Math.round(meterDistance);

            // 긴 구간의 양 끝에 가까우면 정렬 상태를 해제하고 정확도를 낮춤
            if (preciseDistance > 10L)
            {
                NavStep estimate;
                double startXDistance = distanceMeters(positionFilter.lastLongitude, positionFilter.filteredLatitude, startX, startY);

                if (startXDistance < 2D)
                {
                    motionTracker.aligned = false;
                    estimate = lastEstimate;
                    if (estimate == null)
                        return;
                }
                else
                {
                    double nextEndXDistance = distanceMeters(positionFilter.lastLongitude, positionFilter.filteredLatitude, nextEndX, nextEndY);
                    if (!(nextEndXDistance < 2D))
                        return;
                    motionTracker.aligned = false;
                    estimate = lastEstimate;
                    if (estimate == null)
                        return;
                }
                estimate.accuracy = 3000D;
            }
        } else
        {
            List path = pathTracker.currentGroup;
            if (path == null)
                return;
            FingerprintCell nearestMarker2 = null;
            double minDist2 = 100000D;
            for (FingerprintCell markerItem_2 : (List<FingerprintCell>) path)
            {
                double segmentDistance2 = distanceMeters(positionFilter.lastLongitude, positionFilter.filteredLatitude, markerItem_2.x, markerItem_2.y);

                if (segmentDistance2 < minDist2)
                {
                    minDist2 = segmentDistance2;
                    nearestMarker2 = markerItem_2;
                }
            }

            if (nearestMarker2 != null)
            {
                headingFilter.biasA = nearestMarker2.weight;
                hasNearestTarget = true;
            }
        }
    }

    /**
     * Does nothing if already running. Otherwise it resets the FingerprintLocator statics and the
     * provider, and registers this listener for accelerometer, gyroscope and magnetometer. It
     * resets the heading and position filters and starts motionTracker or the filter's adapter
     * depending on the mode bits. It sets up Wi-Fi scanning for bits 1, 2, 4 or 8, and starts
     * wifiScanner for bits 16, 32, 64, 128, 256 or 16384.
     */
    final void start()
    {
        if (running)
            return;
        running = true;
        FingerprintLocator.useAlternateMode = false;
        FingerprintLocator.stableCount = 0;
        provider.reset();
        sensorManager = (SensorManager)context.getSystemService("sensor");

        // Type -1 lists every sensor. hasGyroSensor decides whether onSensorChanged waits for
        // gyroscope values.
        for (Sensor sensor : sensorManager.getSensorList(-1))
        {
            if (sensor.getType() == 4)
                hasGyroSensor = true;

            if (sensor.getType() == 2)
                hasMagneticSensor = true;
        }

        // Delay 0 is SENSOR_DELAY_FASTEST.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(1), 0);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(4), 0);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(2), 0);

        HeadingController heading = headingFilter;
        heading.getClass();
        // headingFilter starts with defaultScale as biasA and 0 as biasB; updateNearestTarget
        // later overwrites biasA.
        heading.biasA = defaultScale;
        heading.biasB = 0.0D;
        heading.reset();

        positionFilter.reset();
        positionFilter.useDefaultDamping();
        // Any of bits 2, 8, 32, 128 or 16384 starts motionTracker; otherwise
        // positionFilter.adapter is started. stop() stops both either way.
        if (hasFlag(32) || hasFlag(128) || hasFlag(2) || hasFlag(8) || hasFlag(16384))
        {
            motionTracker.start();
        }
        else
        {
            positionFilter.adapter.start();
        }

        if (hasFlag(2) || hasFlag(1) || hasFlag(8) || hasFlag(4))
        {
            int frequencyBand;
            wifiManager = (WifiManager)context.getSystemService("wifi");

            // 숨겨진 API로 주파수 대역을 바꾸고 원래 값을 저장
            try
            {
                // The band methods are looked up by reflection. If getFrequencyBand returns
                // something other than 2, that value is saved, savedBandChanged is set before the
                // set call, and band 2 is requested, so stop() tries to restore the band even if
                // the set call throws. Any reflection failure is printed, and start continues.
                Method getFrequencyBand = wifiManager.getClass().getMethod("getFrequencyBand", new Class[0]);
                frequencyBand = ((Integer)getFrequencyBand.invoke(wifiManager, new Object[0])).intValue();
                if (frequencyBand != 2)
                {
                    savedBandChanged = true;
                    savedBand = frequencyBand;
                    Method setFrequencyBand = wifiManager.getClass().getMethod("setFrequencyBand", new Class[] {
                        Integer.TYPE, Boolean.TYPE
                    });
                    setFrequencyBand.invoke(wifiManager, new Object[] {
                        Integer.valueOf(2), Boolean.FALSE
                    });
                }
            }

            catch(NoSuchMethodException exception)
            {
                exception.printStackTrace();
            }
            catch(InvocationTargetException exception2)
            {
                exception2.printStackTrace();
            }
            catch(IllegalAccessException exception3)
            {
                exception3.printStackTrace();
            }

            // The receiver is registered only once. scanReceiverRegistered also enables
            // estimateFromScans and tells stop() to unregister the receiver.
            if (!scanReceiverRegistered)
            {
                scanReceiverRegistered = true;
                context.registerReceiver(scanReceiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
                scanReceiver.reset();
            }
        }


        // wifiScanner starts for bits 16, 32, 64, 128 and 256, and again for bit 16384, each time
        // with scanCallback as its listener and a pathTracker reset.
        if (hasFlag(256) || hasFlag(0x80) || hasFlag(0x20) || hasFlag(0x10) || hasFlag(0x40))
        {
            wifiScanner.startScanning();
            wifiScanner.setListener(scanCallback);
            pathTracker.reset();
        }
        if (hasFlag(0x4000))
        {
            wifiScanner.startScanning();
            wifiScanner.setListener(scanCallback);
            pathTracker.reset();
        }

    }

    /**
     * Does nothing unless running. Otherwise it stops motion tracking, the sensors, the watchdog,
     * the Wi-Fi receiver and wifiScanner, clears both results, resets positionFilter and stops its
     * adapter, and then restores the saved Wi-Fi band. savedBandChanged is cleared only after a
     * successful restore, so a failed restore is tried again on a later stop().
     */
    final void stop()
    {
        if (!running)
            return;
        running = false;
        motionTracker.stop();
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
        wifiWatchdog.enabled = false;

        if (scanReceiverRegistered)
        {
            context.unregisterReceiver(scanReceiver);
            scanReceiverRegistered = false;
        }
        wifiScanner.stopScanning();
        wifiScanner.setListener(null);
        lastResult = null;
        pendingResult = null;
        positionFilter.reset();
        positionFilter.adapter.stop();
        // 바꿔 두었던 주파수 대역을 복원
        try
        {
            if (savedBandChanged)
            {
                Method setFrequencyBand = wifiManager.getClass().getMethod("setFrequencyBand", new Class[] {
                    Integer.TYPE, Boolean.TYPE
                });
                setFrequencyBand.invoke(wifiManager, new Object[] {
                    Integer.valueOf(savedBand), Boolean.FALSE
                });
                savedBandChanged = false;
            }
        }

        catch(NoSuchMethodException exception)
        {
            exception.printStackTrace();
        }
        catch(InvocationTargetException exception1)
        {
            exception1.printStackTrace();
        }
        catch(IllegalAccessException exception2)
        {
            exception2.printStackTrace();
        }

    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    private SensorManager sensorManager;
    WifiManager wifiManager;
    /**
     * Latest sensor vectors, each paired with a flag that is set when a value arrives and cleared
     * after a successful fusion.
     */
    private float accelerometerValues[];
    private boolean hasAccelerometerValues;
    private float gyroValues[];
    private boolean hasGyroValues;
    private float magneticValues[];
    private boolean hasMagneticValues;
    private FingerprintLocator provider;
    /**
     * 360 bins indexed by floor(hd) + 180, each holding 0, 1 or 2. It stays null until calibration
     * first starts.
     */
    private Integer headingHistogram[];
    /**
     * Set by updateNearestTarget when biasA came from a cell, or when bit 2048 is set.
     */
    boolean hasNearestTarget;
    // Positioning mode mask tested by hasFlag: 1-8 Wi-Fi, 16-256 BLE, 2048 GPS, 8192 fixed answers.
    int mode;
    // Set while a tuned region of the config applies (FingerprintLocator).
    boolean matched;
    boolean rawMode;
    boolean forceTracking;
    boolean useRotationVector;
    boolean deadReckoningEnabled;
    /**
     * Latest position: latitude holds the estimators' x value and longitude their y value.
     */
    double latitude;
    double longitude;
    MatchResult lastResult;
    MatchResult pendingResult;
    /**
     * True from the moment start() saves a band other than 2 until stop() restores it.
     */
    private boolean savedBandChanged;
    /**
     * Lets fallbackFloor stand in when no floor matches, and raises the accepted accuracy limit in
     * onScanResults from 1000 to 100000.
     */
    boolean fallbackEnabled;
    /**
     * PathPoint entries. On a floor switch, the entry after the one matching the new floor's level
     * reseeds positionFilter.
     */
    List floorList;
    float minDistance;
    MapContext statusListener;
    public LocationTracker fixSource;
    /**
     * Time of the last switch between two floors; onScanResults pauses positioning for 2000 ms
     * after it.
     */
    private long lastResultTime;
    /**
     * Time of the previous non-empty onScanResults call, used for the 5000 ms freshness test.
     */
    private long lastScanTime;
    /**
     * useUuidFilter and the two sets are filled by loadBeaconList.
     */
    boolean useUuidFilter;
    LinkedHashMap uuidSet;
    LinkedHashMap macSet;
    int maxScanCount;
    ArrayList fingerprints;
    private int savedBand;
    FloorEntry fallbackFloor;
    FloorMap dataset;
    FloorEntry initialFloor;
    FloorEntry currentFloor;
    double scaleFactor;
    int iterationCount;
    IndexListener currentMap;
    public float defaultScale;
    PositionTracker motionTracker;
    RouteSelector pathTracker;
    PathPredictor positionFilter;
    HeadingController headingFilter;
    RouteSearchState fixEstimator;
    /**
     * Last step from nextStepByCells or nextStepByReadings; updateNearestTarget may raise its
     * accuracy to 3000.
     */
    NavStep lastEstimate;
    private float rotationMatrix[];
    private float inclinationMatrix[];
    boolean strictMode;
    /**
     * sensorAccuracy is the magnetometer accuracy from the latest event; lastAccuracy is the value
     * updateHeadingHistogram last acted on.
     */
    private int sensorAccuracy;
    private int lastAccuracy;
    private float orientation[];
    boolean hasGyroSensor;
    boolean hasMagneticSensor;
    /**
     * When true, floor switches adopt the floor's scale and positioning runs on any floor; when
     * false, it runs only on initialFloor.
     */
    boolean autoScale;
    private boolean scanReceiverRegistered;
    boolean running;
    /**
     * Passed to provider.locate in onScanResults.
     */
    ArrayList ssidFilters;
    ArrayList bssidFilters;
    ArrayList beaconObservers;
    ArrayList wifiObservers;
    ArrayList sensorObservers;
    MapContext locationListener;
    Handler handler;
    Runnable scanTask;
    DownloadCallback scanCallback;
    SignalReading currentBeacon;
    /**
     * The previous scan's integer values keyed by place.endTime, or null when there is no previous
     * scan.
     */
    HashMap lastRssiByBssid;
    /**
     * Motion score from onScanResults, or -1 when there is none.
     */
    int smoothedScore;
    OverlayListener headingListener;
    /**
     * Turns on when the magnetometer accuracy changes to a value below 2, and off when it changes
     * to 2 or more.
     */
    boolean calibrating;
    /**
     * Low-pass filtered unit accelerometer components, with x negated.
     */
    double smoothX;
    double smoothY;
    double smoothZ;
    WifiScanTimer wifiWatchdog;
    private WifiScanReceiver scanReceiver;
    int sensorWarmup;
    /**
     * While this is true, onSensorChanged ignores every event; start() and stop() do not change
     * it.
     */
    boolean stopped;
    Context context;
    BeaconScanner wifiScanner;
}
