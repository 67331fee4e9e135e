/*
 * Handler loop that, while running, smooths every advertised device each intervalMillis ms (20 by
 * default) and drops readings older than 5208 ms. It groups the rest into snapshot and passes that
 * to the listener's LocationEngine at most every 700 ms, once hasNearbyDevices is set.
 */
package com.fenrovia.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PeriodicScanHandler extends Handler{
    int intervalMillis=20;
    private boolean running = false;
    private WeakReference owner = null;
    long lastNotifyTime=0;

    public final void start(){
        running=true;
        // Removing pending ticks first keeps repeated start calls from running parallel loops; the
        // first tick comes after 100 ms.
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), 100);
    }
    public final void stop(){running=false;}

    @Override
    public final void handleMessage(Message msg) {
        if(!running)return;
        BeaconScanner a = (BeaconScanner) owner.get();
        if(a!=null){
            List<SmoothedReading> list = new ArrayList();

            synchronized (a.advertisedDevices){
                int i=0; while(i<a.advertisedDevices.size()){ SmoothedReading k = ((SmoothedReading)a.advertisedDevices.get(i));
                k.smooth();
                    if(System.currentTimeMillis()-k.getTimestamp()>5208){ k.reset(); //Prune devices not seen in a while
                    }else{ list.add(k); } i++; } } a.advertisedDevices=list;

            a.snapshot = new ArrayList(); // Group devices by timestamp.
            // A reading whose place.createdAt matches a group's first member joins that group,
            // which mode 5 keeps in descending smoothed order; otherwise it opens a new group.
            outer: for (SmoothedReading d : (List<SmoothedReading>) a.advertisedDevices) { for (List l : (List<List>) a.snapshot) {
                if (l.size() > 0){ if (d.place.createdAt == ((SmoothedReading) l.get(0)).place.createdAt ){
                    int r = Collections.binarySearch(l,d,new SortComparator(5)); l.add(r < 0 ? -r-1 : r, d); continue outer; } } }
                List b = new ArrayList(); b.add( d ); a.snapshot.add(b);
            } if (a.listener != null) { if (a.hasNearbyDevices) { if( System.currentTimeMillis() - lastNotifyTime > 700) {
                ((LocationEngine) a.listener.state).processWifiScan( a.snapshot ); lastNotifyTime = System.currentTimeMillis() ;
            } }
            }
        }
        // Reschedules even after the scanner has been collected; only stop ends the loop.
        long i = intervalMillis; removeMessages(0); sendMessageDelayed(obtainMessage(0), i);
    }

    PeriodicScanHandler(BeaconScanner a){
        owner = new WeakReference(a);
    }
}
