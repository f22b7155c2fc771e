/*
 * Shared state for all filters: a display name, an Include or Exclude mode, an enabled flag and a
 * fixed int kind. The kind also serves as the rank that COMPARATOR sorts by, so filters order by
 * their kind constant.
 */
package jaltalio;

import java.util.Comparator;

public abstract class AbstractFilter implements Filterable
{
    public static final Comparator COMPARATOR = new FilterRankComparator();

    protected String name;
    protected FilterMode mode;
    protected boolean enabled;

    /**
     * Kind codes; isElement compares kind with 0, the ELEMENT_KIND value.
     */
    public static int ELEMENT_KIND = 0;
    public static int ANNOTATION_KIND = 1;
    public static int ATTRIBUTE_KIND = 2;

    protected final int kind;

    public AbstractFilter(final String name, final FilterMode mode, final int kind, final boolean enabled) {
        this.name = name;
        this.mode = mode;
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean b) {
        enabled = b;
    }

    @Override
    public String toString() {
        return name;
    }

    public int getRank() {
        // Rank and kind are the same value, e.g. an AnnotationFilter built with ANNOTATION_KIND
        // ranks 1 and sorts after element filters at 0.
        return kind;
    }

    @Override
    public FilterMode getMode() {
        return mode;
    }

    public boolean isElement() {
        return kind == 0;
    }
}
