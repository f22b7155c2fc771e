/*
 * Attribute filter for SourceBlockDiagram on Block.Reference elements, narrowed to blocks whose
 * source type is CMBlock.
 */
package jaltalio;

import java.util.Arrays;
import java.util.Collections;

public class SourceBlockDiagramFilter extends AttributeFilter
{
    public SourceBlockDiagramFilter() {
        super("SourceBlockDiagram attribute in Model Info Block", FilterMode.Exclude, ELEMENT_KIND, true,
                Collections.singleton("Block.Reference"), Arrays.asList(new String[] {"SourceBlockDiagram"}));

        defaultMode = FilterMode.Include;
    }

    @Override
    public boolean matchesAttribute(final String x, final Element t) {
        if (super.matchesAttribute(x, t)) {
            // Once the base check passes, t is used as an Assignment; the comparison is exact and
            // case-sensitive, and a missing source type attribute means no match.
            final NamedValue type = ((Assignment) t).getSourceTypeAttribute();
            return type != null && "CMBlock".equals(type.getValue().asString());
        }

        return false;
    }
}
