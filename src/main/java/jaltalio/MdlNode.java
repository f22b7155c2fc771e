package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the attributes and child sections of one .mdl section while it is read; parse builds
 * its element once the section is closed and hands it to the parent.
 */
public class MdlNode extends NodeBuilder implements SectionNode {

	public MdlNode(SectionNode parent, ElementSource name, int lineNumber, int index) {
		super(parent, name, lineNumber, index);
		String[] parentNames = parent.getNames();
		// The path is the parent's names plus this section's own name, so parent names ["Model",
		// "System"] and the name "Block" give ["Model", "System", "Block"].
		pathParts = new String[parentNames.length + 1];
		System.arraycopy(parentNames, 0, pathParts, 0, parentNames.length);
		pathParts[parentNames.length] = this.name;
	}

	@Override
	public void parse() throws FormatException {
		List childElements = new ArrayList(childNodes.size());
		for (SectionNode child : (List<SectionNode>) childNodes) {
			childElements.add(child.getElement());
			// Each child advances the position by one plus its own index, so children of index 0
			// and 2 add 4.
			position += 1 + child.getIndex();
		}
		element = new MdlSection(name, pathParts, attributeList, childElements, lineNumber, depth, position).createElement();
		// A section that makes no element is never handed to the parent.
		if (element != null)
			parent.addChild(this);
	}
}
