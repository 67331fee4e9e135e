/*
 * Pairs a marker icon with the key it was built for, and markers sort by key in string order. Keys
 * containing "ips_" are scaled with MapView.scaleDrawable at 30, other keys become a square 24 dp
 * bitmap, and the second constructor uses the size it is given. The icon stays null when no
 * drawable is passed.
 */
package com.fenrovia.engine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

final class MarkerIcon implements Comparable {
    final String key;
    private BitmapDrawable icon = null;

    public MarkerIcon(MapView mapView, String str, Drawable drawable) {
        this.key = str;
        if (drawable != null && str.contains("ips_")) {
            this.icon = MapView.scaleDrawable(mapView, drawable, 30);
        } else if (drawable != null) {
            // 24dp converted to pixels, rounded
            int size = (int) (mapView.getContext().getResources().getDisplayMetrics().density * 24.0f + 0.5f);
            Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), size, size, true);
            this.icon = new BitmapDrawable(mapView.getResources(), bitmap);
        }
    }

    public MarkerIcon(MapView mapView, String str, Drawable drawable, int size) {
        this.key = str;
        if (drawable != null) {
            this.icon = MapView.scaleDrawable(mapView, drawable, size);
        }
    }

    final Drawable getIcon() {
        return this.icon;
    }

    @Override
    public final int compareTo(Object obj) {
        return this.key.compareTo(((MarkerIcon) obj).key);
    }
}
