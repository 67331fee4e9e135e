/*
 * Receives elevator, escalator and stair choices from NavPreBottomPopup's floor row.
 */
package com.alveno.map.ui.widget;

public interface FloorTypeListener {
    void onElevatorClick();

    void onEscalatorClick();

    void onStairClick();
}
