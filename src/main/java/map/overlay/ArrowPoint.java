package map.overlay;

/**
 * A point of the drawn route in screen pixels, with the direction (radians) of the chevron drawn
 * there.
 */
final class ArrowPoint {
    double x;
    double y;
    double angle;

    ArrowPoint(double x, double y, double angle) {
        this.x = x;
        this.y = y;
        this.angle = angle;
    }
}
