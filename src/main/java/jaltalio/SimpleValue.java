/*
 * Plain unquoted attribute value whose text is used as-is. It matches against both SimpleValue and
 * QuotedString by text.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleValue extends AbstractValue {
    private static final Logger LOG;

    public SimpleValue(String text) {
        super(text);
    }

    @Override
    public String asString() {
        return getRaw();
    }

    @Override
    public boolean isCompatible(Matchable a) {
        // Pairs with QuotedString.isCompatible so matching works in both directions.
        return a instanceof SimpleValue || a instanceof QuotedString;
    }

    @Override
    public float similarity(Matchable a, MatchMode mode) {
        // Any Throwable, such as a failed cast when the argument is not an AbstractValue, is
        // logged and scored 0 instead of being propagated.
        try {
            // Reuse the string matching implementation
            return QuotedString.similarity(getRaw(), ((AbstractValue) a).asString(), mode);
        } catch (Throwable e) {
            LOG.warn("Exception while computing similarity in simple value", e);
            return 0.0F;
        }
    }

    @Override
    public String toString() {
        return asString();
    }

    @Override
    public int hashCode() {
        return getRaw().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // The exact class must match, so a subclass instance never equals a plain SimpleValue with
        // the same text.
        if (o == null || !getClass().equals(o.getClass()))
            return false;
        else
            return getRaw().equals(((SimpleValue) o).getRaw());
    }

    static {
        LOG = LoggerFactory.getLogger(SimpleValue.class);
    }
}
