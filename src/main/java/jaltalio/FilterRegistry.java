package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The filters the user can list and switch: the annotation filters and the attribute filters
 * that come with the program.
 */
public final class FilterRegistry
{
    /**
     * Created when the class loads, so the built-in filters exist before first use.
     */
    private static final FilterRegistry INSTANCE = new FilterRegistry();

    private final List criteria = new ArrayList();
    private final List builtIn = new ArrayList();

    private FilterRegistry() {
        builtIn.addAll(BuiltInFilters.getAnnotationFilters());
        builtIn.add(new DuplicateInportPortFilter());
        builtIn.add(new SourceBlockDiagramFilter());
        builtIn.add(new SubSystemPortCountFilter());
        // criteria starts with builtIn's contents, but the lists are separate. isBuiltIn looks
        // only at builtIn.
        criteria.addAll(builtIn);
    }

    public static FilterRegistry getInstance() {
        return INSTANCE;
    }

    public List<FilterCriteria> getCriteria() {
        // A read-only view: changes to criteria show through, but callers cannot add or remove
        // filters.
        return Collections.unmodifiableList(criteria);
    }

    public boolean isBuiltIn(final FilterCriteria filter) {
        return builtIn.contains(filter);
    }
}
