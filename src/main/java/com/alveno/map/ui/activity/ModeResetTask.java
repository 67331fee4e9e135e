/*
 * Posted 100 ms after a route completes. States 4 and 5 both become state 4 and the UI is rebuilt,
 * while state 3 only animates the panel.
 */
package com.alveno.map.ui.activity;

public final class ModeResetTask implements Runnable {

    public ModeResetTask(MapActivityCallback owner) {
        super();

        this.owner = owner;
    }
    public final MapActivityCallback owner;

    @Override
    public void run() {
        if (owner.activity.uiState == 4 || owner.activity.uiState == 5) {
            owner.activity.uiState = 4;
            owner.activity.updateUiByState();
        } else if (owner.activity.uiState == 3) {
            owner.activity.animatePanelTranslation();
        }
    }
}
