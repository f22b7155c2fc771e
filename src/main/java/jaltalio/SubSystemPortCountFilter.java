/*
 * Attribute filter for the Ports and PortCounts.* attributes of Block.SubSystem elements, created
 * with mode Exclude and defaultMode Include.
 */
package jaltalio;

import java.util.Arrays;
import java.util.Collections;

public class SubSystemPortCountFilter extends AttributeFilter
{
    // The default mode is "Include".

    public SubSystemPortCountFilter() {
        super("Number of ports in a SubSystem block", FilterMode.Exclude, ELEMENT_KIND, true,
                Collections.singleton("Block.SubSystem"), Arrays.asList(new String[] {"Ports", "PortCounts.*"}));

        defaultMode = FilterMode.Include;
    }
}
