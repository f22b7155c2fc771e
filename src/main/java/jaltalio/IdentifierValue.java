/*
 * Attribute value pointing at a StateflowObject. Its text is the node's index, while equality and
 * hashing rely on the node object itself.
 */
package jaltalio;

/**
 * Refers to a StateflowObject by its index; equality is by node identity.
 */
public class IdentifierValue extends AbstractValue {
    protected StateflowObject node;

    public IdentifierValue(StateflowObject node) {
        super(Integer.toString(node.getIndex()));
        this.node = node;
    }

    @Override
    public boolean isCompatible(Matchable a) {
        return a instanceof IdentifierValue;
    }

    /**
     * The argument must be an IdentifierValue, which isCompatible checks. Only EXACT mode compares
     * the two nodes' indices; every other mode scores 0.
     */
    @Override
    public float similarity(Matchable a, MatchMode mode) {
        IdentifierValue b = (IdentifierValue) a;
        StateflowObject nodeB = b.node;
        switch (mode) {
            case EXACT:
                return NumericValue.numberSimilarity(node.getIndex(), nodeB.getIndex());

            default:
                return 0.0F;
        }
    }

    public StateflowObject getSource() {
        return node;
    }

    @Override
    public String asString() {
        return getRaw();
    }

    @Override
    public String toString() {
        return getRaw();
    }

    @Override
    public int hashCode() {
        // The node's own hashCode is used to stay consistent with the identity comparison in
        // equals.
        return node != null ? node.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two values are equal only when they hold the very same node object, even if their
        // indices match.
        if (o == null || !getClass().equals(o.getClass()))
            return false;
        else
            return node == ((IdentifierValue) o).node;
    }
}
