package com.alveno.map.base;

import android.os.Bundle;

import com.fenrovia.engine.SAILSMapView;

import speech.SpeechSpeaker;

/**
 * Base of the indoor-map screen: reads the building id of the "map_id" extra and holds the map
 * view and the speaker of the spoken guidance.
 */
public abstract class BaseIpsMapActivity<T> extends BasePresenterActivity<T> {
    protected String mapId;
    public SpeechSpeaker permissionHelper;
    private SAILSMapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mapId = getIntent().getStringExtra("map_id");
        mapView = new SAILSMapView(this, null);
        super.onCreate(savedInstanceState);
    }

    public final SAILSMapView getMapView() {
        return mapView;
    }

    /**
     * Returns the screen to its default state.
     */
    public abstract void resetUiState();

    /**
     * Creates the engine for mapId and starts loading the building.
     */
    public abstract void onRefreshDone();
}
