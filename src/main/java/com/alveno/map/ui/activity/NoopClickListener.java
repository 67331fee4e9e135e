/*
 * Click handler for an InfoDialog that offers the first entry of a list of map features. It
 * dismisses the dialog, stores that entry as origin or destination, and then rebuilds the UI for
 * the current state.
 */
package com.alveno.map.ui.activity;

import android.view.View;

import com.alveno.map.ui.widget.InfoDialog;
import com.fenrovia.engine.MapFeature2;

import java.util.ArrayList;

final class NoopClickListener implements View.OnClickListener {
    final XJMapActivity activity;
    public final int kind;
    final ArrayList list;
    final InfoDialog dialog;

    /**
     * kind selects which branch of onClick runs: 0 sets the first tapped region as the start, 1 as
     * the target.
     */
    public NoopClickListener(XJMapActivity activity, ArrayList list, InfoDialog infoDialog1, int i) {
        this.kind = i;
        this.activity = activity;
        this.list = list;
        this.dialog = infoDialog1;
    }

    @Override
    public void onClick(View v) {
        int i = this.kind;
        dialog.dismiss2();
        if (i == 0) {
            // The origin goes through setOriginLocation while the destination is assigned
            // directly. The list must not be empty, or get(0) throws.
            activity.setOriginLocation((MapFeature2) list.get(0));
        }
        else {
            activity.destinationLocation = (MapFeature2) list.get(0);
        }
        activity.updateUiByState();
    }
}
