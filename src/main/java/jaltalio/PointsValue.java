/*
 * Holds the steps of a point path both as PathDelta objects and as their joined text, which
 * asString and toString return.
 */
package jaltalio;

/**
 * The Points of a line or branch, e.g. [20, 0; 0, 35].
 */
public class PointsValue extends AbstractValue {
    private final PathDelta[] deltas;

    public PointsValue() {
        this(new PathDelta[0]);
    }

    public PointsValue(PathDelta[] deltas) {
        // Each delta prints as "dx, dy", so deltas (20, 0) and (0, 35) join to "20, 0; 0, 35".
        super(ArrayText.join(deltas, "; "));
        this.deltas = deltas;
    }

    public PathDelta[] getDeltas() {
        return deltas;
    }

    @Override
    public String asString() {
        return getRaw();
    }

    @Override
    public String toString() {
        return getRaw();
    }
}
