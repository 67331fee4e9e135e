package com.alveno.map.ui.activity;

import android.widget.SeekBar;

/**
 * Seeks the engine to the progress where dragging stopped.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final XJMapActivity activity;

    SeekBarListener(XJMapActivity a) {
        super();

        this.activity = a;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the position at release is passed to applyZoom; intermediate drag steps send nothing
        // to the engine.
        this.activity.mapEngine.applyZoom(seekBar.getProgress());

    }
}
