package jaltalio;

/**
 * One step of a line path, relative to the previous point.
 */
public class PathDelta {
    public final int dx;
    public final int dy;

    public PathDelta(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public String toString() {
        // Printed as "dx, dy", for example "10, -5".
        return dx + ", " + dy;
    }
}
