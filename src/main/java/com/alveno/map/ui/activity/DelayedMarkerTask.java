package com.alveno.map.ui.activity;

public final class DelayedMarkerTask implements Runnable {

    /**
     * Posted 500 ms after a marker tap in j(); kind 0 follows a start marker, 1 an end marker.
     */
    public DelayedMarkerTask(MapActivityCallback owner, int b) {

        this.kind = b;
        this.owner = owner;
    }
    public final int kind;
    public final MapActivityCallback owner;

    @Override
    public void run() {
        int i = this.kind;
        // The floor of the tapped marker has been switched to; the map is drawn again.
        if (i == 0) {
            owner.activity.getMapView().refresh();
        }
        else {
            owner.activity.getMapView().refresh();
        }
    }
}
