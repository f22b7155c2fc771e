/*
 * Holds a filter's name, kind, mode and built-in flag as fixed values; fromCriteria copies them
 * from a criteria object at the time of the call.
 */
package jaltalio;

/**
 * How a filter is listed: its name, kind, mode and whether it comes with the program.
 */
public class FilterEntry implements Filterable
{
    private final String name;
    private final ElementKind kind;
    private final FilterMode mode;
    private final boolean builtIn;

    public FilterEntry(final String name, final ElementKind kind, final FilterMode mode, final boolean builtIn) {
        this.name = name;
        this.kind = kind;
        this.mode = mode;
        this.builtIn = builtIn;
    }

    public static FilterEntry fromCriteria(final FilterCriteria criteria) {
        // The registry's isBuiltIn uses List.contains, so it compares by equals and an equal copy
        // of a built-in filter also counts as built in.
        return new FilterEntry(criteria.getName(), criteria.getKind(), criteria.getMode(),
                FilterRegistry.getInstance().isBuiltIn(criteria));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ElementKind getKind() {
        return kind;
    }

    @Override
    public FilterMode getMode() {
        return mode;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }
}
