/*
 * Runs Bluetooth LE scanning for the LocationEngine owner and turns each scan result into a
 * SignalReading keyed by endTime. onScanResult sends readings to up to three sorted collections,
 * chosen by the owner's flags. nearbyDevices (flag 32 or 16) and advertisedDevices (128 or 64)
 * hold SmoothedReadings for devices found in the owner's dataset.stairs. scanResults (flag 256)
 * holds averaged raw readings, and the strongest fresh one becomes the listener's currentBeacon.
 * startScanning clears the lists, starts the handlers for the active flags and resets the timing
 * fields; stopScanning stops those same handlers.
 */
package com.fenrovia.engine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import callback.MapContext;

final class BeaconScanner {
    /**
     * Substrings compared with Build.MODEL on each startScanning call.
     */
    private String[] modelBlacklist = {"GT-I950", "HTC One", "SM-G900", "X920", "901e", "F1f"};
    BluetoothAdapter bluetoothAdapter = null;
    /**
     * Raw readings sorted by endTime with one entry per key, filled by onScanResult under flag
     * 256.
     */
    List scanResults;
    /**
     * The SmoothedReading lists are sorted by place.endTime. sortedDevices collects every
     * SignalReading by endTime, and startScanning does not clear it.
     */
    List nearbyDevices, advertisedDevices, sortedDevices;
    ScanCallback scanCallback; BluetoothLeScanner leScanner;
    ScanSettings scanSettings; DownloadCallback listener;

    /**
     * firstSeenTime anchors the 3000 ms warm-up. lastSeenTime is reset at scan start and whenever
     * a new advertised device is added, and drives the 2000 ms hasNearbyDevices check.
     */
    private long firstSeenTime, lastSeenTime;
    private boolean bleSupported, warmedUp; boolean scanning; private BleScanCycleTimer scanTimeoutTask;
    private final DownloadCallback listenerHolder; private BleScanCycleTimer restartTask;
    final BleScanHandler rangeChecker; private EmptyHandler signalMonitor;
    private RefreshHandler beaconFilter; private PeriodicScanHandler refreshHandler;
    boolean hasNearbyDevices; List snapshot;
    private boolean pendingSave;
    {
        scanCallback = null; leScanner = null; scanSettings = null; pendingSave = false;
        listener = null; warmedUp = false;
        hasNearbyDevices = false; nearbyDevices =Collections.synchronizedList(new ArrayList());
        advertisedDevices= Collections.synchronizedList(new ArrayList()); scanning=false;
        scanTimeoutTask = new BleScanCycleTimer(this,this,0);
        listenerHolder = new DownloadCallback(this);
        restartTask = new BleScanCycleTimer(this,this,1);
        rangeChecker = new BleScanHandler(this,this);
        signalMonitor = new EmptyHandler(this,this);
        beaconFilter = new RefreshHandler(this);
        refreshHandler = new PeriodicScanHandler(this); scanResults = Collections.synchronizedList(new ArrayList());
        sortedDevices = Collections.synchronizedList(new ArrayList());
        snapshot = new ArrayList(); bleSupported=false; }

    boolean enabled = true; long lastUpdateTime = System.currentTimeMillis(); boolean paused = false;
    /**
     * BleScanTask modes 0 and 1; postDisableTask is the task that disableAdapter posts.
     */
    Handler handler = null; Runnable postDisableTask =new BleScanTask(this, 0); Runnable followUpTask =new BleScanTask(this, 1);
    MapContext adapterCallback = null; LocationEngine owner;
    boolean starting=false, stopping=false;

    final void startScanning(){
        // Does nothing without BLE support, because the adapter fields then stay null, or when a
        // scan is already running.
        if(!bleSupported) return; if(scanning) return;
        // With the adapter off while enabled is set, it posts BleScanTask mode 3 after 200 ms and
        // mode 2 after 1000 ms, then returns with scanning still false.
        if(!bluetoothAdapter.isEnabled() && enabled){
            new Handler().postDelayed(new BleScanTask(this, 2), 1000);
            new Handler().postDelayed(new BleScanTask(this, 3), 200); return; }

        int i=0; while(i< modelBlacklist.length) {
            if(Build.MODEL.contains( modelBlacklist[i] )) break;
            i++; }

        // Readings from the previous session are dropped so smoothing and grouping start fresh;
        // sortedDevices is kept.
        nearbyDevices.clear(); advertisedDevices.clear(); snapshot.clear();
        scanResults.clear(); if(bluetoothAdapter != null) bluetoothAdapter.isOffloadedFilteringSupported();
        rangeChecker.startScanning();
        // Each flag pair starts only the handler for the list onScanResult will fill. The
        // fixEstimator dirty mark is cleared before periodic grouping begins.
        if(owner.hasFlag(32)||owner.hasFlag(16))beaconFilter.start(); if(owner.hasFlag(128)||
                owner.hasFlag(64)){ owner.fixEstimator.dirty=false; refreshHandler.start(); }
        // pendingSave turns on the nearest-beacon selection at the end of onScanResult.
        if(owner.hasFlag(256)) pendingSave = true;
        // Both clocks restart here, so the 3000 ms warm-up and the 2000 ms nearby-device delay
        // count from this moment.
        scanning = true; warmedUp = false; hasNearbyDevices = false; firstSeenTime = System.currentTimeMillis();
        lastSeenTime = System.currentTimeMillis(); }
    /**
     * Stops the range checker only while scanning, but always schedules BleScanTask mode 4 after
     * 300 ms.
     */
    static void pauseScanning(BeaconScanner a){
        if(a.scanning)a.rangeChecker.stopScanning(); new Handler().postDelayed(new BleScanTask( a,4), 300);
    }
    final void stopScanning(){
        // starting and stopping are set on every call, even when no scan is active. The rest
        // repeats startScanning's flag checks, so each handler started there is stopped.
        stopping=false; starting=true; if( bleSupported && scanning ){
        scanTimeoutTask.stopScan(); restartTask.stopScan();
        rangeChecker.stopScanning(); if(owner.hasFlag(32)||owner.hasFlag(16))beaconFilter.stop(); if(owner.hasFlag(128) ||
                owner.hasFlag(64) ) refreshHandler.stop(); if(owner.hasFlag(256))
            pendingSave = false; scanning=false; }
    }
    final void setListener( DownloadCallback l ){
        listener = l; }

    /**
     * Without a PackageManager or the BLE system feature, bleSupported stays false and the
     * adapter, scanner, settings and callback all stay null.
     */
    BeaconScanner( LocationEngine n ){
        owner = n; if( owner.context.getPackageManager() != null )
            bleSupported = owner.context.getPackageManager().hasSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE );
        if( !bleSupported ) { return; }
        BluetoothManager a = (BluetoothManager) owner.context.getSystemService( Context.BLUETOOTH_SERVICE );
        bluetoothAdapter = a.getAdapter(); leScanner = bluetoothAdapter.getBluetoothLeScanner();
        // Every scan uses low-latency mode; scanCallback is a BleScanCallback bound to this
        // scanner and owner.
        scanSettings = new ScanSettings.Builder().setScanMode( ScanSettings.SCAN_MODE_LOW_LATENCY ).build(); scanCallback = new BleScanCallback( this,owner );
    }

    /**
     * Returns false when there is no adapter. Otherwise it disables the adapter, keeps m for
     * postDisableTask and runs that task 500 ms later.
     */
    final boolean disableAdapter(MapContext m){
        if(bluetoothAdapter==null){ return false; } bluetoothAdapter.disable();
        adapterCallback = m; new Handler().postDelayed(postDisableTask, 500); return true;
    }

    /**
     * Latches warmedUp once more than 3000 ms have passed since firstSeenTime. For example, at
     * 3500 ms it sets the flag and returns true; at 2000 ms it returns false.
     */
    static boolean isWarmupOver(BeaconScanner n) {
        if(!n.warmedUp)if(System.currentTimeMillis()-n.firstSeenTime>3000) n.warmedUp=true; else return false; return true; }

    /**
     * Builds one SignalReading per advertisement. Under useUuidFilter it keeps only records with
     * the expected prefix at offsets 3 to 8 whose 16-byte field at offsets 9 to 24 maps to true in
     * uuidSet. Otherwise the device MAC supplies the key.
     */
    static void onScanResult( BeaconScanner n,BluetoothDevice device, int rssi, byte[] scanRecord ) {
        SignalReading g = new SignalReading();
        if( n.owner.useUuidFilter ) {
            // Records shorter than 60 bytes are dropped before any slicing.
            String s0 = null, s1 = null, major = null, minor = null, power = null; if(scanRecord.length<60)return;
            if( HexEncoder.toHex(Arrays.copyOfRange(scanRecord,3,9)).equals("1AFF4C000215")) { s0 = HexEncoder.toHex(Arrays.copyOfRange(scanRecord, 0, 9));
                s1 = HexEncoder.toHex(Arrays.copyOfRange(scanRecord, 9, 25)); major = HexEncoder.toHex(Arrays.copyOfRange(scanRecord, 25, 27));
                minor = HexEncoder.toHex(Arrays.copyOfRange(scanRecord, 27, 29)); power = HexEncoder.toHex(Arrays.copyOfRange(scanRecord, 29, 30)); }
            else return;

            if(n.owner.uuidSet.get(s1)==null) return; else if (!(Boolean) n.owner.uuidSet.get(s1)) return;
            Integer.parseInt(power,16);
            // Example: a field starting AB CD with bytes 25 to 28 equal to 00 01 00 02 gives the
            // label AB:CD:00:01:00:02, which BssidKey.parseMac turns into the endTime key.
            String label = s1.substring(0,2)+":"+s1.substring(2,4)+":"+major.substring(0,2)+":"+major.substring(2,4)+":"+minor.substring(0,2)+":"+minor.substring(2,4);
            g.endTime = BssidKey.parseMac(label);
            g.scale = rssi;
            String name = device.getName(); g.label = label; g.createdAt = System.currentTimeMillis();
            BoundaryPoint l = new BoundaryPoint(major,minor);
            String address = device.getAddress();
        }
        else {
            g.createdAt = System.currentTimeMillis();
            String address = device.getAddress();
            // Strips the colons from the MAC and parses the 12 hex digits as a long, so
            // 00:11:22:33:44:55 becomes 0x001122334455.
            g.endTime = Long.valueOf(address.substring(0,2)+address.substring(3,5)+
                    address.substring(6,8)+address.substring(9,11)+address.substring(12,14)
                    +address.substring(15,17),16);
            g.scale = rssi;
            String name = device.getName(); g.label = device.getAddress();
            if( HexEncoder.toHex(Arrays.copyOfRange(scanRecord,4,9)).equals("FF4C000215")) { String s0 =
                    HexEncoder.toHex(Arrays.copyOfRange(scanRecord, 0, 9));
                String s1 = HexEncoder.toHex(Arrays.copyOfRange(scanRecord, 9, 25)); String major = HexEncoder.toHex(Arrays.copyOfRange(scanRecord, 25, 27));
                String minor = HexEncoder.toHex(Arrays.copyOfRange(scanRecord, 27, 29)); String power = HexEncoder.toHex(Arrays.copyOfRange(scanRecord, 29, 30));
                try{
                    int powInt = Integer.parseInt(power,16);
                } catch (NumberFormatException e){ e.toString(); }
                String address0 = device.getAddress();
            }
            if( g.label.substring(0,10).equalsIgnoreCase("B4:AB:2C:F")) {
                BoundaryPoint l = new BoundaryPoint("000","000");
                String address1 = device.getAddress();
            }
        }

        if(n.owner.hasFlag(32)||n.owner.hasFlag(16))n.addNearbyDevice( g );
        if(n.owner.hasFlag(128)||n.owner.hasFlag(64))n.addAdvertisedDevice( g );
        // Inserts only when the key is absent, keeping sortedDevices ordered by endTime with one
        // entry per key.
        int i = Collections.binarySearch( n.sortedDevices, g,new SortComparator(0) );
        if( i < 0 ) n.sortedDevices.add( -i - 1, g );
        int j;
        if( n.owner.hasFlag( 256 ) ) { j = Collections.binarySearch( n.scanResults, g, new SortComparator( 0 ) );
            // A repeat reading stores the gap since its last sighting in updatedAt, refreshes
            // createdAt and moves halfway to the new RSSI: a stored -70 and a new -60 give -65.
            if( j < 0 ) n.scanResults.add( -j - 1, g ); else { ((SignalReading)n.scanResults.get( j )).updatedAt =
                        System.currentTimeMillis() - ((SignalReading)n.scanResults.get( j )).createdAt;
            ((SignalReading)n.scanResults.get( j )).createdAt = System.currentTimeMillis();
            double y = 0.5F * rssi + 0.5F * ((SignalReading)n.scanResults.get( j )).scale;
            ((SignalReading)n.scanResults.get( j )).scale = y; }

            if( n.listener != null ) { if( n.pendingSave ) {
                List list;
                // Clones are taken under the list lock, so the selection below works on a stable
                // copy while callbacks keep writing.
                synchronized(
                        n.scanResults ) {
                    list = Collections.synchronizedList(new ArrayList<>());
                    for( SignalReading item : (List<SignalReading>)n.scanResults )
                        list.add(item.clone());
                }

                LocationEngine l = (LocationEngine) n.listener.state; ArrayList<SignalReading> beaconList = new ArrayList<>();
                for( SignalReading c : (List<SignalReading>)list ){
                    // Entries older than 7000 ms are skipped, and if one of them is the current
                    // beacon, that choice is cleared.
                    if( System.currentTimeMillis() - c.createdAt > 7000 ) { //LE SCAN TIMEOUT
                        if( l.currentBeacon != null ) if(c.label.equals(l.currentBeacon.label) ) { l.currentBeacon = null; }
                        continue;
                    } int a = Collections.binarySearch( l.dataset.stairs, c, new SortComparator( 0 ) );
                    // Known beacons are ordered strongest RSSI first. A beacon with the same scale
                    // as one already listed is not added.
                    if(a>=0){ int index = Collections.binarySearch( beaconList, c, new SortComparator( 1 ) );
                        if( index < 0 ) beaconList.add( -index - 1, c ); } }
                if( !beaconList.isEmpty() ) { SignalReading closest = beaconList.get( 0 );
                    // The strongest beacon becomes current only at -68 or better, and only if its
                    // dataset entry has points, a name, a building id or a description. The same
                    // label is chosen again only when the new reading is more than 60000 ms newer.
                    if( closest.scale >= -68 ) { if( Collections.binarySearch( l.dataset.stairs, closest, new SortComparator( 0 ) ) >= 0 ){
                        int b = Collections.binarySearch( l.dataset.stairs, closest, new SortComparator( 0 ) );
                        if( ((SignalReading)l.dataset.stairs.get( b )).points.size() > 0 || (((SignalReading)l.dataset.stairs.get( b )).name!=
                                null || ((SignalReading)l.dataset.stairs.get( b )).buildingId!=null ||
                                ((SignalReading)l.dataset.stairs.get( b )).description!=null ) ) {
                            if( l.currentBeacon == null || !closest.label.equals( l.currentBeacon.label ) ) l.currentBeacon = closest;
                            else if( closest.label.equals( l.currentBeacon.label ) )
                                if( closest.createdAt - l.currentBeacon.createdAt > 60000 ) {
                                    l.currentBeacon = closest;
                                } }
                } else l.currentBeacon = null; }

                    // Below -75 the current beacon is cleared. Between -75 and -68 it is left
                    // alone, so -70 keeps the previous choice.
                    if( closest.scale < -75 ) { l.currentBeacon = null;
                    }
                }
            } } }
    }

    final void addAdvertisedDevice(SignalReading g) {
        // hasNearbyDevices turns on once more than 2000 ms have passed since scan start or since
        // the last newly added device.
        if (!hasNearbyDevices && System.currentTimeMillis() - lastSeenTime > 2000) { hasNearbyDevices = true; }
        SmoothedReading smoothedRssiSignalReading = new SmoothedReading(g);
        // Looks the device up by place.endTime; a known device just feeds the new RSSI into its
        // smoother.
        int index = Collections.binarySearch(advertisedDevices, smoothedRssiSignalReading, new SortComparator(4));
        if (index >= 0) {
            double rssi = g.scale;
            ((SmoothedReading) advertisedDevices.get(index)).update(rssi);

        } else {
            // Make sure it is in the list of known devices.
            int c = Collections.binarySearch(owner.dataset.stairs, g, new SortComparator(0));
            if (c >= 0) {
                double rssi = g.scale;
                // A new device is admitted only when its endTime is in dataset.stairs. The stored
                // wrapper holds that dataset entry, not the live reading, and inserting at -index
                // - 1 keeps the list sorted.
                SmoothedReading smoothedDevice = new SmoothedReading( (SignalReading) owner.dataset.stairs.get(c) );
                smoothedDevice.update(rssi);
                synchronized(advertisedDevices) {
                    advertisedDevices.add(-index - 1, smoothedDevice);
                }lastSeenTime = System.currentTimeMillis();
            }
        }
    }

    private void addNearbyDevice(SignalReading g) {
        // Works like addAdvertisedDevice, except that lookup and insert run under the list lock,
        // warm-up is judged from firstSeenTime with 3000 ms, and lastUpdateTime is set for every
        // accepted reading.
        if (!warmedUp && System.currentTimeMillis() - firstSeenTime > 3000) { warmedUp = true; }
        SmoothedReading smoothedRssiSignalReading = new SmoothedReading(g);
        synchronized (nearbyDevices) {
        int index = Collections.binarySearch(nearbyDevices, smoothedRssiSignalReading, new SortComparator(4));
        if (index >= 0) {
            double rssi = g.scale;
            ((SmoothedReading) nearbyDevices.get(index)).update(rssi);
            lastUpdateTime = System.currentTimeMillis();
        } else {
            // Make sure it is in the list of known devices.
            int c = Collections.binarySearch(owner.dataset.stairs, g, new SortComparator(0));
            if (c >= 0) {
                lastUpdateTime = System.currentTimeMillis();

                double rssi = g.scale;
                SmoothedReading smoothedDevice = new SmoothedReading( (SignalReading) owner.dataset.stairs.get(c) );
                smoothedDevice.update(rssi);
                synchronized(nearbyDevices) {
                    nearbyDevices.add(-index - 1, smoothedDevice);
                }
            }
        }
        }
    }
}
