package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A parsed section of an .mdl file, e.g. Block { ... }, from which its typed element is made.
 */
public final class MdlSection extends ParsedSection {

	public MdlSection(String name, String[] pathParts, List attributes, List children, int lineNumber, int index, int size) {
		super(name, pathParts, attributes, children, lineNumber, index, size);
		format = SourceFormat.MDL;
	}

	@Override
	public ParsedSection withChildren(String newName, List newChildren) {
		// The copy has no path parts and no attributes, and its size is the number of new
		// children.
		return new MdlSection(newName, null, Collections.emptyList(), new ArrayList(newChildren), lineNumber, index, newChildren.size());
	}

	/**
	 * The typed element of this section; a section that no class stands for becomes a generic
	 * element.
	 */
	public Element createElement() throws FormatException {
		// A handler class for the section takes precedence over every rule below.
		Element element = createHandler();
		if (element != null)
			return element;
		// configuration objects in Handle arrays, named by their class, e.g. Simulink.ConfigSet
		if (pathParts.length > 2 && pathParts[1].equals("Array")) {
			if (name.equals("Simulink.ConfigSet"))
				return new ConfigSet(this);
			if (name.equals("Simulink.ConfigSetRef"))
				return new ConfigSetRef(this);
			// Any other class inside an Array becomes a chart element.
			return ChartElement.createElement(this);
		}
		// A top-level section with a single path part becomes a NamedNode, and a deeper one
		// becomes a generic element.
		return pathParts.length >= 2 ? GenericElement.create(this) : new NamedNode(this);
	}
}
