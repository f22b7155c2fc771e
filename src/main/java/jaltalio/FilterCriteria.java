package jaltalio;

import java.util.Collection;

/**
 * A filter as listed and stored: its names and whether it applies to an element at all.
 */
public interface FilterCriteria extends Filterable
{
    /**
     * Raw collection of names. Callers cast each member.
     */
    Collection getNameCollection();

    /**
     * Whether the filter applies to the element at all; by default to every element.
     */
    default boolean matches(Element element) {
        return true;
    }
}
