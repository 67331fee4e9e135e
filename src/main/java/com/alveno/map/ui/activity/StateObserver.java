/*
 * Relays status changes to the owning XJMapActivity and animates its panel only for states 3 and
 * 4.
 */
package com.alveno.map.ui.activity;

public final class StateObserver {
    public final Object owner;

    public StateObserver(Object i) {
        super();

        this.owner = i;

    }

    public final void onStatusChanged(int state) {
        if (state == 3 || state == 4) {
            ((XJMapActivity) owner).animatePanelTranslation();
        }
    }

}
