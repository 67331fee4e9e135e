/*
 * The mode picks what this does to target. Mode 0 removes a LocationTracker's location updates.
 * Mode 1 replays a Navigator's items on the current thread, pacing them by their timestamps. Any
 * other mode removes a LocationEngine's scan callback and stops the engine unless flag 256 or 2048
 * is set.
 */
package com.fenrovia.engine;

final class MenuController implements Runnable {
final int mode;
final Object target;

public MenuController(final int mode, final Object target) {
super();
this.mode = mode;
this.target = target;
}

@Override
public final void run() {

switch (mode) {

case 0: {
final LocationTracker tracker = (LocationTracker)target;
// Updates are removed whenever a manager is held. Nulling the manager makes
// startUpdates fetch a new one.
if (tracker.locationManager != null) {
tracker.locationManager.removeUpdates(tracker);
tracker.locationManager=null;
}
return;
}
default: {
    
final LocationEngine engine = (LocationEngine)target;
engine.getClass();
engine.handler.removeCallbacks(engine.scanTask);
// The engine keeps running when either flag 256 or flag 2048 is set.
if (!engine.hasFlag(256) && !engine.hasFlag(2048)) {
engine.stop();
}
return;
}


case 1: {
final Navigator nav = (Navigator)target;
// The loop ends when running goes false or another thread becomes the worker.
while (nav.running && nav.worker == Thread.currentThread()) {
Navigator.deliver(nav, (SignalLocation) nav.items.get(nav.index));
Navigator.stepTo(nav, nav.index + 1);
if (nav.index >= nav.items.size()) {
nav.running = false;
return;
}
final SignalLocation t = (SignalLocation) nav.items.get(nav.index);
// The delay is the item's time minus the replay time so far. Example: item at 1500 ms, elapsedMs 0
// and 1000 ms passed give 500, so the thread sleeps 495 ms.
long testDelay = t.getTime() - nav.elapsedMs - (System.currentTimeMillis() - nav.startMs);
// When replay is more than 300 ms behind, the clock is rebased to this item instead of sleeping.
if (testDelay < -300L) {
nav.startMs = System.currentTimeMillis();
nav.elapsedMs = t.getTime();
}
else {
// The thread wakes 5 ms early, with a floor of 1 ms.
testDelay -= 5L;
if (testDelay <= 0L) {
testDelay = 1L;
}
try {
Thread.sleep(testDelay);
}
catch (InterruptedException e) {
e.printStackTrace();
}
}
}
return;
}

case 2: {
((ScanResultTask) target).target.getClass(); 
throw null;
}
}
}
}
