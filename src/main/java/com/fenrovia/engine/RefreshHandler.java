/*
 * Runs a self-rescheduling loop of message 0 that refreshes a BeaconScanner's readings. Each tick
 * smooths every reading and drops those older than 5 seconds. At most once a second it passes a
 * sorted copy either to the LocationEngine or, before warm-up ends, to
 * FingerprintLocator.pickBestEntry. Ticks do nothing until start is called. stop only clears the
 * flag, so the next tick returns without rescheduling and the loop ends.
 */
package com.fenrovia.engine;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class RefreshHandler extends Handler
{
  private boolean running = false;
  /**
   * The reference is weak so the queued loop does not keep the scanner alive. Once the scanner is
   * gone, ticks skip the work but keep rescheduling.
   */
  private WeakReference scannerRef = null;
  long lastSortTime = 0L;
  int delayMs = 100;

  RefreshHandler(BeaconScanner beaconscanner)
  {
    scannerRef = new WeakReference(beaconscanner);
  }

  @Override
  public final void handleMessage(Message message)
  {
    if (!running)
      return;

    BeaconScanner beaconscanner = (BeaconScanner)scannerRef.get();
    if (beaconscanner != null)
    {
      List nearbyDevices;

      // On API 23 and below, scanning is paused once more than 3 seconds have passed since
      // lastUpdateTime, and the stamp is reset.
      if ((System.currentTimeMillis() - beaconscanner.lastUpdateTime > 3000L) && (Build.VERSION.SDK_INT <= 23))
      {
        beaconscanner.lastUpdateTime = System.currentTimeMillis();
        BeaconScanner.pauseScanning(beaconscanner);
      }
      
      // A fresh list replaces the shared one rather than removing entries while iterating. Expired
      // readings are reset and left out.
      nearbyDevices = Collections.synchronizedList(new ArrayList());
      synchronized (beaconscanner.nearbyDevices)
      {
    	SmoothedReading smoothedreading;

        for (Iterator iterator = beaconscanner.nearbyDevices.iterator(); iterator
                .hasNext();)
        {
          smoothedreading = (SmoothedReading) iterator.next();
          smoothedreading.smooth();
          if (System.currentTimeMillis() - smoothedreading.getTimestamp() > 5000L)
            smoothedreading.reset();
          else
            nearbyDevices.add(smoothedreading);
        }

        beaconscanner.nearbyDevices = nearbyDevices;
      }

      if ((beaconscanner.listener != null)
              && (System.currentTimeMillis() - lastSortTime > 1000L))
      {
        lastSortTime = System.currentTimeMillis();
        // The listener receives copies sorted by highest smoothed value first, so sorting never
        // reorders the scanner's own list.
        nearbyDevices = Collections.synchronizedList(new ArrayList());
        synchronized (beaconscanner.nearbyDevices)
        {
          for (Iterator iterator2 = beaconscanner.nearbyDevices.iterator(); iterator2
                  .hasNext();)
          {
            SmoothedReading smoothedreading2 = (SmoothedReading) iterator2.next();
            nearbyDevices.add(smoothedreading2.copy());
          }

        }
        synchronized (nearbyDevices)
        {
          Collections.sort(nearbyDevices, new ScoreComparator(0, this));
        }

        if (BeaconScanner.isWarmupOver(beaconscanner))
        {
          if (!beaconscanner.owner.stopped)
            ((LocationEngine)beaconscanner.listener.state).
            		onScanResults(nearbyDevices);
        } else
        {
          FingerprintLocator.pickBestEntry(beaconscanner.owner.dataset,
                  nearbyDevices);
        }
      }
    }

    long delay = delayMs;
    // Removing pending ticks before sending keeps at most one message 0 queued, even if start was
    // called again.
    removeMessages(0);
    sendMessageDelayed(obtainMessage(0), delay);
  }

  public final void start()
  {
    running = true;
    removeMessages(0);
    sendMessageDelayed(obtainMessage(0), 100);
  }

  public final void stop()
  {
    running = false;
  }
}
