/*
 * Defers one UI step chosen by kind: 0 hides the signal-strength layout, 1 calls showRoute, and
 * any other kind shows the menu panel over the map container for the current uiState.
 */
package com.alveno.map.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Posted with Handler.postDelayed; the kind selects what is run.
 */
public final class DelayedActionTask implements Runnable {
    public DelayedActionTask(int a, Object i) {
        super();
        this.owner = i;
        this.kind = a;
    }
    public final int kind;
    /**
     * Must be an XJMapActivity for kind 0 and a MapActivityCallback for every other kind, or the
     * casts in run throw ClassCastException.
     */
    public final Object owner;

    @Override
    public void run() {
        int i = this.kind;
        if (i == 0) {
            LinearLayout signalStrengthLayout = ((XJMapActivity) owner).signalStrengthLayout;
            signalStrengthLayout.setVisibility(View.GONE);
        }
        else if (i == 1) {
            ((MapActivityCallback) owner).activity.showRoute();
        } else {
            ((MapActivityCallback) owner).activity.menuPanel.show
              (((MapActivityCallback) owner).activity.mapContainer, ((MapActivityCallback) owner)
                     .activity.uiState);
        }
    }
}
