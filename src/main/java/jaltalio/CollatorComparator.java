/*
 * Natural ordering in which non-digit chunks are compared by an ICU Collator, by default the one
 * for the default locale, instead of by code point.
 */
package jaltalio;

import com.ibm.icu.text.Collator;

public class CollatorComparator extends NaturalComparator {
    private final Collator collator;

    public CollatorComparator() {
        this(Collator.getInstance());
    }

    public CollatorComparator(Collator collator) {
        this.collator = collator;
    }

    protected int compareChunks(String a, String b) {
        return this.collator.compare(a, b);
    }
}
