/*
 * Abstract overlay that can also be moved to a geo position and rotated.
 */
package map.overlay;

public abstract class MapConfig
    implements Overlay
{

    public abstract void setPosition(geo.GeoPoint geopoint);

    public abstract void setRotation(float f);
}
