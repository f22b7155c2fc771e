/*
 * Attribute value referring to a NumberedNode. Its text is the node's id, and equality and hashing
 * go by node identity.
 */
package jaltalio;

public class IntegerIdValue extends AbstractValue {
    protected NumberedNode node;

    public IntegerIdValue(NumberedNode node) {
        super(Integer.toString(node.getId()));
        this.node = node;
    }

    @Override
    public boolean isCompatible(Matchable a) {
        return a instanceof IntegerIdValue;
    }

    /**
     * The argument must be an IntegerIdValue, which isCompatible checks. EXACT mode compares the
     * two ids with numberSimilarity; other modes always give 0.
     */
    @Override
    public float similarity(Matchable a, MatchMode mode) {
        IntegerIdValue b = (IntegerIdValue) a;
        NumberedNode nodeB = b.node;
        switch (mode) {
            case EXACT:
                return NumericValue.numberSimilarity(node.getId(), nodeB.getId());

            default:
                return 0.0F;
        }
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
        return node != null ? node.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        // The classes must match exactly and both must reference the same node object; equal ids
        // on different nodes are not equal.
        if (o == null || !getClass().equals(o.getClass()))
            return false;
        else
            return node == ((IntegerIdValue) o).node;
    }
}
