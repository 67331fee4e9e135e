/*
 * Replays a list of timestamped SignalLocation fixes. seekTo and seekToPercent move the playback
 * position, report progress to the gauge, and set elapsedMs to the chosen item's time. play starts
 * a worker thread built from MenuController. The static stepTo and deliver let outside code move
 * the index and pass a fix to the MapEngine held as the sink's state. The percent and duration
 * math treats the first and last items as start and end.
 */
package com.fenrovia.engine;

import java.util.ArrayList;
import java.util.List;

final class Navigator {
    List items;
    DownloadCallback sink;
    ValueCallback2 gauge;
    /**
     * Position playback has reached; current is the position last reported to the gauge.
     */
    int index;
    /**
     * Time in ms of the item last seeked to or started from.
     */
    long elapsedMs;
    boolean running;
    /** The playback thread; one left over from an earlier play() stops when it wakes. */
    volatile Thread worker;
    /**
     * Wall-clock ms when play started.
     */
    long startMs;
    private int current;

    private void seekTo(final int index, final boolean b) {
        // Out-of-range targets clamp to the first or last item; reaching past the end also stops
        // playback.
        if (index < 0) {
            this.index = 0;
            this.current = 0;
            this.refreshGauge();
            return;
        }
        if (index > this.items.size() - 1) {
            this.index = this.items.size() - 1;
            this.current = this.items.size() - 1;
            this.refreshGauge();
            this.running = false;
            return;
        }
        // Within range, the gauge is refreshed only when the time moves by more than 0.01% of the
        // total, or when b forces it: over 100000 ms that is 10 ms.
        if (Math.abs((double) (timeOf(this.current) - timeOf(index)) / duration()) > 1.0E-4 || b) {
            this.current = index;
            this.refreshGauge();
        }
        this.index = index;
    }

    static void stepTo(final Navigator navigator, final int index) {
        navigator.seekTo(index, false);
    }

    static void deliver(final Navigator navigator, final SignalLocation item) {
        if (navigator.sink != null) {
            ((MapEngine) navigator.sink.state).placeFix(item);
        }
    }

    /** The time of item i, in ms. */
    private long timeOf(final int i) {
        return ((SignalLocation) this.items.get(i)).getTime();
    }

    /** From the first item to the last, in ms. */
    private long duration() {
        return timeOf(this.items.size() - 1) - timeOf(0);
    }

    /**
     * Sends the progress (0 to 1), the time played and the time left. Times are sent as seconds
     * rounded down to tenths: 12345 ms becomes 12.3.
     */
    private void refreshGauge() {
        if (this.gauge == null) {
            return;
        }
        long played = timeOf(this.current) - timeOf(0);
        this.gauge.onReading((float) ((double) played / duration()), (int) (played / 100.0) / 10.0f, (int) ((duration() - played) / 100.0) / 10.0f);
    }

    final void seekToPercent(float n) {
        if (this.items.size() == 0) {
            return;
        }
        // n is a percentage from 0 to 100.
        if (n <= 0.0f) {
            this.seekTo(0, true);
            this.elapsedMs = timeOf(0);
            return;
        }
        if (n >= 100.0f) {
            this.seekTo(this.items.size() - 1, true);
            this.elapsedMs = timeOf(this.items.size() - 1);
            return;
        }
        // Target time: with items at 0, 1000 and 2000 ms, 50 gives 1000, and the first later item,
        // index 2, is chosen.
        final double n2 = n / 100.0 * duration() + timeOf(0);
        for (int i = 0; i < this.items.size(); ++i) {
            if (timeOf(i) > n2) {
                this.seekTo(i, true);
                this.elapsedMs = timeOf(i);
                return;
            }
        }
    }

    final void rewind() {
        this.running = false;
        if (this.items.size() == 0) {
            return;
        }
        this.seekTo(0, true);
        this.elapsedMs = timeOf(0);
    }

    /**
     * Returns false only on an empty list; calling it while running starts no second thread.
     */
    final boolean play() {
        if (this.items.size() == 0) {
            return false;
        }
        if (!this.running) {
            this.running = true;
            // Resumes from the time of the current index.
            this.elapsedMs = timeOf(this.index);
            this.running = true;
            this.startMs = System.currentTimeMillis();
            this.worker = new Thread(new MenuController(1, this));
            this.worker.start();
        }
        return true;
    }

    Navigator() {
        this.items = new ArrayList();
        this.sink = null;
        this.gauge = null;
        this.index = 0;
        this.elapsedMs = 0L;
        this.startMs = 0L;
        this.current = 0;
        this.running = false;
    }
}
