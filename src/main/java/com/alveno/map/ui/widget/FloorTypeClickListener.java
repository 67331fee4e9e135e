/*
 * One click listener class serves the three floor-transfer buttons: index 0 is elevator, 1 is
 * escalator and any other value is stair. Each click highlights the choice in the owning
 * NavPreBottomPopup before notifying the FloorTypeListener.
 */
package com.alveno.map.ui.widget;

import android.view.View;

public final class FloorTypeClickListener implements android.view.View.OnClickListener {
    public final int index;
    public final FloorTypeListener listener;
    public final NavPreBottomPopup owner;

    public FloorTypeClickListener(NavPreBottomPopup navPreBottomPopup, FloorTypeListener floorTypeListener, int i) {
        this.index = i;
        this.owner = navPreBottomPopup;
        this.listener = floorTypeListener;
    }

    public final void onClick(View view) {
        int index2 = this.index;
        FloorTypeListener floorTypeListener = this.listener;
        NavPreBottomPopup navPreBottomPopup = this.owner;
        // Codes 6, 7 and 9 select the elevator, escalator and stair branches of
        // updateFloorTypeSelection.
        switch (index2) {
            case 0:
                navPreBottomPopup.updateFloorTypeSelection(6);
                floorTypeListener.onElevatorClick();
                break;
            case 1:
                navPreBottomPopup.updateFloorTypeSelection(7);
                floorTypeListener.onEscalatorClick();
                return;
            default:
                navPreBottomPopup.updateFloorTypeSelection(9);
                floorTypeListener.onStairClick();
                return;
        }
    }
}
