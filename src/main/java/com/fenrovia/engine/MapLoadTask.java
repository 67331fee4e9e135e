/*
 * In mode 0 the task waits until it can claim the engine's connecting flag, clears the location
 * dataset and theme, and extracts any zip already downloaded but not yet extracted. It then loads
 * the local map folder and either reports the map ready or reports "no network!". Unless it has
 * reported that error, it starts BuildingFetchTask with a VersionChecker to check the server's
 * version. In mode 1 it parses every XML file in the FloorEntry directory whose name contains the
 * building id, marks each one finished, and once all are finished marks the floor loaded and shuts
 * the executor down.
 */
package com.fenrovia.engine;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;

/**
 * Runnable with two jobs chosen by mode: mode 0 loads a building's map into a MapEngine; any other
 * mode parses fingerprint XML files into a FloorEntry. Each constructor selects its mode.
 */
final class MapLoadTask implements Runnable {
final Object target;
final int mode;
/**
 * Holds the user token in mode 0 and null in mode 1.
 */
final Object payload;
final String buildingId;
/**
 * Holds the DownloadListener in mode 0 and the ExecutorService in mode 1.
 */
final Object executor;

/**
 * Mode 0: loads building buildingId_ into the engine; token goes to the Authorization header and
 * listener hears progress and errors.
 */
public MapLoadTask(MapEngine target_, String buildingId_, String token, DownloadListener listener) {
this.mode = 0;
this.target = target_;
this.buildingId = buildingId_;
this.payload = token;
this.executor = listener;
}

public MapLoadTask(FloorEntry target_, String buildingId_, ExecutorService exe) {
this.mode = 1;
this.target = target_;
this.buildingId = buildingId_;
this.payload = null;
this.executor = exe;
}

@Override
public final void run() {
switch (mode) {
case 0: {
final MapEngine engine = (MapEngine) target;
// Polls every 20 ms until connecting is false, then sets it under the engine lock, so only one
// load holds the engine at a time.
while (true) {
synchronized (engine) {
if (!engine.connecting) {
engine.connecting = true;
break;
}
}
try {
Thread.sleep(20);
} catch (InterruptedException e) {
e.printStackTrace();
}
}
int threshold = FingerprintLocator.lowCountThreshold;
engine.locationEngine.dataset.beaconsById = null;
engine.locationEngine.dataset.floorsByKey = new SparseArray<>();
engine.locationEngine.dataset.loadedAt = System.currentTimeMillis();
MapView curView = engine.mapView;
if (curView != null) {
curView.themeFeatures.clear();
curView.hasTheme = false;
}
engine.flags.cancelled = false;
final SharedPreferences prefs = MapEngine.appContext.getSharedPreferences("sails_cloud", 0);
boolean zipDownloaded = false;
// The "downloaded" flag marks a zip that is downloaded but not yet extracted; it is cleared right
// after extraction, so each zip is extracted only once.
if (prefs.getBoolean(buildingId + " downloaded", false)) {
String path = prefs.getString(buildingId + " mapzipfile", "");
File zipFile = new File(path);
MapEngine.extractMapArchive(zipFile, buildingId);
prefs.edit().putBoolean(buildingId + " downloaded", false).apply();
zipDownloaded = true;
}
boolean hasLocalMap = true;
File bFolder = null;
try {
// Maps live in the files directory under SAILSMap/<buildingId>.
bFolder = new File(MapEngine.appContext.getFilesDir(), "SAILSMap/" + buildingId);
if (bFolder.exists() == true) {
engine.loadData(bFolder);
// Only right after a fresh extraction is the .ver file written, using the mapTimestamp pref or
// else buildingInfo.version.
if (zipDownloaded) {
String ts;
ts = prefs.getString(buildingId + " mapTimestamp", engine.flags.buildingInfo.version);
File verFile = new File(MapEngine.appContext.getFilesDir(), "SAILSMap/" + buildingId + ".ver");
MapEngine.writeTextFile(verFile, ts);
// This per-building flag later makes the fetch use the shorter timeouts.
prefs.edit().putBoolean(buildingId, true).apply();
}
} else {
hasLocalMap = false;
}
} catch (Exception e2) {
e2.printStackTrace();
hasLocalMap = false;
}
// With a local map the engine is freed at once and the listener told the map is ready; the version
// check goes on in the background.
if (hasLocalMap) {
engine.connecting = false;
((DownloadListener) executor).onProgress(100, true);
}
// With no network and no local map the task stops with an error; otherwise it fetches the record,
// even when only the local map is present.
if (!MapEngine.isNetworkAvailable(engine) && hasLocalMap == false) {
((DownloadListener) executor).onError("no network!");
engine.connecting = false;
} else {
// Headers must be built before the fetch thread reads CloudMapClient.headers.
engine.flags.initHeaders((String) payload);
if (prefs.getBoolean(buildingId, false) == true) {
engine.flags.shortenTimeouts();
}
VersionChecker checker = new VersionChecker(this, hasLocalMap, prefs);
new Thread(new BuildingFetchTask(engine.flags, buildingId, checker)).start();
}
return;
}

default: {
FloorEntry map = (FloorEntry) target;
for (File file : map.directory.listFiles()) {
// A file matches when its name contains both the building id and "xml" anywhere, for example
// "B12_floor1.xml".
if (file.getName().contains(buildingId) && file.getName().contains("xml")) {
FileInputStream fis = null;
try {
fis = new FileInputStream(file);
} catch (FileNotFoundException e) {
e.printStackTrace();
}
// A file that fails to open is skipped without calling markFinished.
if (fis != null) {
InputStreamReader reader = new InputStreamReader(fis);
Handler onFinished = (Handler) payload;
try {
map.parseFingerprints(reader);
} catch (Exception e) {
e.printStackTrace();
} finally {
try {
reader.close();
} catch (IOException e) {
e.printStackTrace();
}
}
// markFinished runs even when parsing threw, so isAllFinished counts attempted files rather than
// successful ones.
map.markFinished();
if (map.isAllFinished()) {
map.loaded = true;
map.reset();
((ExecutorService) executor).shutdown();
if (onFinished != null) {
map.stale = true;
onFinished.sendMessage(new Message());
break;
}
}
}
}
}
if (!map.stale) {
Handler onFinished = (Handler) payload;
if (onFinished != null) {
onFinished.sendMessage(new Message());
}
}
}
}
}
}
