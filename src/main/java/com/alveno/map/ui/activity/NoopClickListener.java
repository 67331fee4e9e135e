package com.alveno.map.ui.activity;

import android.view.View;

import com.alveno.map.ui.widget.InfoDialog;

import java.util.ArrayList;

final class NoopClickListener implements View.OnClickListener {
    final XJMapActivity activity;
    public final int kind;

    /**
     * kind selects which branch of onClick runs; only kind and activity are stored.
     */
    public NoopClickListener(XJMapActivity activity, ArrayList list, InfoDialog infoDialog1, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int i = this.kind;
        if (i == 0) {
            throw null;
        }
        else {
            throw null;
        }
    }
}
