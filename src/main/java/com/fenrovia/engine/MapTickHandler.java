/*
 * Runs a self-rescheduling Handler loop for a MapEngine. start() zeroes the engine's offsets and
 * posts message 0 at once, and each handled message posts itself again after PING_MILLIS while
 * running is set. The engine is held only through a WeakReference, so once it has been collected
 * handleMessage does nothing and the loop ends.
 */
package com.fenrovia.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class MapTickHandler extends Handler {
    WeakReference ref;
    private boolean running = false;
    private int counter = 0;

    static long PING_MILLIS;

    MapTickHandler(MapEngine mapEngine) {
        ref = new WeakReference<MapEngine>(mapEngine);
    }

    public final void start() {
        running = true;
        PING_MILLIS = 10L;
        MapEngine mapEngine = (MapEngine)ref.get();
        if(mapEngine != null)
        {
            mapEngine.offsetX = 0.0D;
            mapEngine.offsetY = 0.0D;
            // Two reads of private MapEngine state followed here (synthetic accessors); their
            // values were not used.
        }

        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), 0L);
    }

    @Override
    public final void handleMessage(Message message)
    {
        MapEngine mapEngine = (MapEngine)ref.get();
        if(mapEngine != null)
        {

            // The counter is checked before the increment, so the status calls first fire on the
            // 102nd message and then on every 101st, about once a second at 10 ms per message.
            if(counter > 100)
            {
                counter = 0;
                MapEngine.updateStatus(mapEngine);
                MapEngine.reportRemaining(mapEngine);
            }
            counter++;

            if(running)
            {
                SAILSMapView view = mapEngine.mapView;
                if(view != null)
                {
                    view.getRouteOverlay();
                }
                long millis = PING_MILLIS;
                removeMessages(0);
                sendMessageDelayed(obtainMessage(0), millis);
            }
        }
    }

    public final void stop()
    {
        running = false;
    }
}
