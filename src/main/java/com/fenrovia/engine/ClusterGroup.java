/*
 * Holds a named, ranked group of points with its label style and computes a map center for it.
 * updateCenter takes the boundary as GeoPoints. An open path is made invisible and centered on its
 * last point; otherwise the center is the polygon centroid.
 */
package com.fenrovia.engine;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import e5.AppUtils;
import geo.GeoPoint;

final class ClusterGroup implements Comparable{
    String name;
    private List members=new ArrayList<>();
    ArrayList points = new ArrayList();
    int rank=0;
    boolean highlighted, selected, enabled; Drawable icon;
    private LabelStyle style = new LabelStyle();
    private boolean visible = true;
    private double centerLatitude, centerLongitude;
    {icon=null; highlighted=false; selected=false; enabled = true; }

    final void updateCenter(ArrayList l){ members=l;
        // For an open path (first and last points differ), visible becomes false and the center is
        // the last point. Lists of one point or fewer leave visible unchanged.
        if(l.size()>1) { GeoPoint n = (GeoPoint)l.get(0); GeoPoint h = (GeoPoint)l.get(l.size() -1 );
            if(n.compareTo(h)!=0) { visible=false; centerLongitude = h.longitude; centerLatitude=h.latitude;
                return; } else visible=true; }
        // Vertices are projected at zoom 22 relative to the first one. An extra final slot repeats
        // that origin, so the loop below closes the ring.
        GeoPoint g; TaggedPoint[] w = new TaggedPoint[l.size()+1];
        int z=0; Iterator<GeoPoint> h = l.iterator(); TaggedPoint c0 = null;
        while(h.hasNext()) { g = h.next(); double X = AppUtils.lonToPixelX(g.longitude, 22.0F);
            double Y = AppUtils.latToPixelY( g.latitude, 22.0F);
            if(z==0) c0 = new TaggedPoint(this, X, Y);
            TaggedPoint c = new TaggedPoint(this, X-c0.x, Y-c0.y);
            if(z==0) w[l.size()] = c;
            w[z]=c; z++; }
        // Polygon centroid in pixel space, relative to the first vertex
        double c=0, Cx=0, Cy=0;
        // Shoelace sums, where c*3 is six times the signed area. A unit square 0,0 1,0 1,1 0,1
        // gives Cx = Cy = 0.5. Zero area produces NaN, and the last point is used instead.
        for (z=0;z<w.length-1;z++){
            TaggedPoint n0 = w[z]; TaggedPoint n1 = w[z+1]; double d = n0.y*n1.x - n1.y*n0.x; c+=d;
            Cx += (n0.x+n1.x)*d; Cy+= (n0.y+n1.y)*d;
        } c*= 3; Cx/=c; Cy/=c; try{
            double y = AppUtils.pixelYToLat(c0.y + Cy, 22.0F); double x = AppUtils.pixelXToLon(c0.x + Cx, 22.0F);
            if (Double.isNaN(x) || Double.isNaN(y)) { g = (GeoPoint) l.get(l.size() - 1); centerCheckAssign(g.latitude, g.longitude);
            } else { centerCheckAssign(y, x); }
        } catch (IllegalArgumentException h0){ g = (GeoPoint) l.get(l.size() - 1); centerLatitude = g.latitude;
            centerLongitude = g.longitude; }
    } private void centerCheckAssign(double y, double x){ centerLatitude=y; centerLongitude=x; }

    @Override
    public final int compareTo(Object i) {
        // Orders by rank ascending and never returns 0, so equal ranks compare as less.
        ClusterGroup g = (ClusterGroup)i; return (rank>g.rank)?(1):(-1);
    }

    final List getMembers() {
        return members;
    }

    final void setStyle(LabelStyle s){
        style=s;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final double getCenterLatitude() {
        return centerLatitude;
    }

    public final double getCenterLongitude() {
        return centerLongitude;
    }

    final LabelStyle getStyle() {
        return style;
    }
}
