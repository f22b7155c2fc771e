/*
 * Name-set filter built with ANNOTATION_KIND, which also serves as its rank of 1 when sorted.
 */
package jaltalio;

import java.util.Collection;

public class AnnotationFilter extends ElementSetFilter implements FilterCollection
{
    public AnnotationFilter(final String name, final FilterMode mode, final boolean enabled, final Collection names) {
        super(name, mode, ANNOTATION_KIND, enabled, names);
    }
}
