/*
 * Base for parsed attribute values: it keeps the raw source text and scores how alike two values
 * are. Subclasses supply asString, and the default similarity compares those strings whenever both
 * sides are AbstractValues.
 */
package jaltalio;

public abstract class AbstractValue implements Matchable {
    protected final String text;

    protected AbstractValue(String text) {
        this.text = text;
    }

    protected final String getRaw() {
        return text;
    }

    public abstract String asString();

    public boolean isCompatible(Matchable a) {
        return a instanceof AbstractValue;
    }

    public float similarity(Matchable a, MatchMode mode) {
        if (a instanceof AbstractValue)
            return similarity(asString(), ((AbstractValue) a).asString(), mode);
        else
            return 0.0F;
    }

    /**
     * EXACT mode yields only 1 or 0. Any other mode yields 1 for identical text and 0.99 for text
     * equal ignoring case (for example "Gain" vs "gain"). Otherwise it yields the StringSimilarity
     * score of both lowercased strings.
     */
    public static float similarity(String a, String b, MatchMode mode) {
        switch (mode) {
            case EXACT:
                return a.equals(b) ? 1.0F : 0.0F;

            default:
                if (a.equals(b))
                    return 1.0F;
                if (a.equalsIgnoreCase(b))
                    return 0.99F;
                return StringSimilarity.score(a.toLowerCase(), b.toLowerCase());
        }
    }

    /**
     * Equality and hashing stay identity-based here; subclasses that compare by content override
     * both together.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
