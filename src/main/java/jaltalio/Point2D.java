/*
 * Holds two double coordinates, set only in the constructor, with exact equality and a looser
 * nearness test.
 */
package jaltalio;

public class Point2D {

    public static String NO_POINT_LABEL = "[-1 -1]";

    private double x, y;

    public Point2D(double x, double y) {
        this.x = x; this.y = y;
    }

    public boolean isNear(Object obj) {
        if (obj instanceof Point2D) {
            Point2D pt = (Point2D)obj;
            double xDist = Math.abs(this.x - pt.x);
            double yDist = Math.abs(this.y - pt.y);
            // Both axes must differ by strictly less than 0.01: (1.0, 2.0) is near (1.005, 2.0)
            // but not near (1.02, 2.0). Unlike equals, nearness is not transitive.
            return ((xDist < 0.01) && (yDist < 0.01));
        }
        else return false;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Point2D) {
            Point2D pt = (Point2D)obj;
            return ((this.x == pt.x) && (this.y == pt.y));
        }
        else return false;
    }

    public int hashCode() {
        return (new Double(x).hashCode() ^ new Double(y).hashCode());
    }

    public String toString() {
        return "[" + x + " " + y + "]";
    }

    public double getX() { return x; }

    public double getY() { return y; }

}
