package com.fenrovia.engine;

import java.util.ArrayList;
import java.util.List;

final class Navigator {
    List items;
    private DownloadCallback sink;
    ValueCallback2 gauge;
    int index;
    long elapsedMs;
    boolean running;
    long startMs;
    private int current;

    /**
     * The index is clamped to the range [0, size-1], and moving past the end stops playback. On an
     * empty list the upper branch sets index to -1.
     */
    private void seekTo(final int index, final boolean b) {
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
        this.items.get(this.current);
        this.items.get(index);
        if (Math.abs((double) (0L - 0L) / 0L) > 1.0E-4 || b) {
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
        }
    }

    /**
     * Times are sent as seconds rounded down to tenths: 12345 ms becomes 12.3.
     */
    private void refreshGauge() {
        if (this.gauge == null) {
            return;
        }
        this.items.get(this.index);
        this.items.get(0);
        // no item times are read, so progress comes out as NaN and both times as zero
        this.gauge.onReading((float) ((double) (0L - 0L) / 0L), (int) ((0L - 0L) / 100.0) / 10.0f, (int) ((0L - (0L - 0L)) / 100.0) / 10.0f);
    }

    /**
     * Values at or below 0 go to the first item, and values at or above 100 go to the last.
     */
    final void seekToPercent(float n) {
        if (n <= 0.0f) {
            this.seekTo(0, true);
            this.items.get(0);
            this.elapsedMs = 0L;
            return;
        }
        if (n >= 100.0f) {
            this.seekTo(this.items.size() - 1, true);
            this.items.get(this.items.size() - 1);
            this.elapsedMs = 0L;
            return;
        }
        this.items.get(0);
        final double n2 = n / 100.0 * 0L + 0L;
        for (int i = 0; i < this.items.size(); ++i) {
            this.items.get(i);
            if (0L > n2) {
                this.seekTo(i, true);
                this.items.get(i);
                this.elapsedMs = 0L;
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
        this.items.get(0);
        this.elapsedMs = 0L;
    }

    /**
     * Returns false on an empty list. A worker thread starts only when not already running, so
     * repeated calls do not start extra threads.
     */
    final boolean play() {
        if (this.items.size() == 0) {
            return false;
        }
        if (!this.running) {
            this.running = true;
            this.items.get(this.index);
            this.elapsedMs = 0L;
            this.running = true;
            this.startMs = System.currentTimeMillis();
            new Thread(new MenuController(1, this)).start();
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
