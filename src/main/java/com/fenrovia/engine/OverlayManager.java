/*
 * Keeps one marker per map feature, placed at the feature's centroid, and shows only those whose
 * road name equals the view's current floor id. Markers live in a list of MarkerEntry; a
 * LayerGroup added to the view's overlays at construction is cleared and refilled from that list
 * on each refresh.
 */
package com.fenrovia.engine;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import geo.GeoPoint;
import map.overlay.LayerGroup;
import map.overlay.Marker;

public final class OverlayManager {
    private ArrayList overlays = new ArrayList();
    LayerGroup overlayList = new LayerGroup();
    final SAILSMapView mapView;

    public final void setOverlayDrawable(MapFeature2 region, Drawable drawable) {
        // A null feature or drawable is ignored without refreshing.
        if (region != null && drawable != null) {
            Marker marker = new Marker(new GeoPoint(region.getCentroidLat(), region.getCentroidLng()), drawable);
            Iterator iterator = this.overlays.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    this.overlays.add(new MarkerEntry(region, marker));
                    break;
                }

                MarkerEntry entry = (MarkerEntry) iterator.next();
                // Matching is by reference, so an equal but distinct MapFeature2 adds a second entry.
                if (entry.key == region) {
                    entry.drawable = marker;
                    break;
                }
            }

            this.refreshOverlays();
        }
    }

    OverlayManager(SAILSMapView mapView) {
        this.mapView = mapView;
        mapView.getOverlays().add(this.overlayList);
    }

    final void refreshOverlays() {
        List layers = this.overlayList.getLayers();
        // Clearing first means a null floor id leaves the group empty and skips invalidate.
        layers.clear();
        SAILSMapView view = this.mapView;
        String floorId = view.getCurrentFloorId();
        if (floorId != null) {
            Iterator iterator = this.overlays.iterator();

            while (iterator.hasNext()) {
                MarkerEntry entry = (MarkerEntry) iterator.next();
                // A feature with no road name never shows.
                if (entry.key.getRoadName() != null && entry.key.getRoadName().equals(floorId)) {
                    layers.add(entry.drawable);
                }
            }

            view.invalidate();
        }
    }
}
