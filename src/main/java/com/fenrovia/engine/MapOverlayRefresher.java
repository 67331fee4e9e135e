/*
 * Keeps a LayerGroup attached to the map view. refreshMarkers refills it with drawables whose
 * entry key's road name equals the current floor id, then redraws the view.
 */
package com.fenrovia.engine;

import java.util.ArrayList;
import java.util.List;

import map.overlay.LayerGroup;

public final class MapOverlayRefresher {
    private ArrayList entries = new ArrayList();
    LayerGroup listHolder;
    final SAILSMapView mapView;

    public final void refreshMarkers(){
        List list = listHolder.getLayers();
        list.clear(); SAILSMapView mapView = this.mapView; String s= mapView.getCurrentFloorId();
        // Entries with no road name never appear.
        for(MarkerEntry a : (List<MarkerEntry>)entries) { if(a.key.getRoadName() == null) continue;
            if (a.key.getRoadName().equals(s)) list.add(a.drawable);
        } mapView.invalidate();
    }

    MapOverlayRefresher(SAILSMapView a){
        listHolder = new LayerGroup(); mapView = a; mapView.getOverlays().add(listHolder);
    }
}
