/*
 * Represents one mask parameter as a generic section named MaskParameter. It is always enabled and
 * exposes its Name child and an optional TypeOptions element.
 */
package jaltalio;

import java.util.Collection;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MaskParameter extends GenericSection
{
	public static final Logger logger = LoggerFactory.getLogger(MaskParameter.class);

	public MaskParameter(ParsedSection node)
	{ super(node, "MaskParameter"); }

    public MaskParameter(NamedValueList parent, int argc, Collection children)
    {
        super(parent, argc, "MaskParameter");
        // The given children are only passed to labelOf here, not to addElement.
        for (Element child : (Collection<Element>)children) {
            labelOf(child);
        }
    }

    /**
     * Returns the first TypeOptions among getElements, or an empty Optional when there is none.
     */
    public Optional getTypeOptions()
    { return getElements().stream().filter(el -> el instanceof TypeOptions).findFirst(); }

	public NamedValue getNameAttribute()
    { return this.findChild("Name"); }

	@Override
	public boolean isEnabled()
    { return true; }

}
