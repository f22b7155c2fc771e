/*
 * Attribute filter for the Port attribute of Block.InportShadow elements; built with mode Exclude
 * while defaultMode records Include.
 */
package jaltalio;

import java.util.Arrays;
import java.util.Collections;

public class DuplicateInportPortFilter extends AttributeFilter
{
    // The default mode is "Include".

    public DuplicateInportPortFilter() {
        super("Port attribute in Duplicate Inport Block", FilterMode.Exclude, ELEMENT_KIND, true,
                Collections.singleton("Block.InportShadow"), Arrays.asList(new String[] {"Port"}));

        defaultMode = FilterMode.Include;
    }
}
