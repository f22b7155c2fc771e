/*
 * A generic section named TypeOptions that is always enabled; the prebuilt constructor only passes
 * its children to labelOf.
 */
package jaltalio;

import java.util.Collection;

public class TypeOptions extends GenericSection
{
	public TypeOptions(ParsedSection element)
    { super(element, "TypeOptions"); }

    public TypeOptions(NamedValueList parent, int argc, Collection children)
    {
        super(parent, argc, "TypeOptions");
        for (Element child : (Collection<Element>)children) {
            labelOf(child);
        }
    }

	@Override
	public boolean isEnabled()
    { return true; }
}
