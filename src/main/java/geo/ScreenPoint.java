package geo;

/**
 * A point in world pixels at the current zoom.
 */
public final class ScreenPoint {
    public final double x;
    public final double y;

    public ScreenPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
