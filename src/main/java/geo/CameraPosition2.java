package geo;

/**
 * A map centre with its zoom level.
 */
public final class CameraPosition2 {
    public final GeoPoint target;
    public final float zoom;

    public CameraPosition2(GeoPoint target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
