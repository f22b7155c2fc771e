/*
 * Base for filters that decide on a whole element through matches(FilterContext); getKind reports
 * ElementKind.Element for every subclass.
 */
package jaltalio;

public abstract class AbstractElementFilter extends AbstractFilter
{
    public AbstractElementFilter(final String name, final FilterMode mode, final int rank, final boolean enabled) {
        super(name, mode, rank, enabled);
    }

    public abstract boolean matches(final FilterContext context);

    @Override
    public ElementKind getKind() {
        return ElementKind.Element;
    }

    @Override
    public boolean isElement() {
        // The constructor's rank argument is stored as kind, so this is true only for subclasses
        // built with rank 0.
        return kind == 0;
    }
}
