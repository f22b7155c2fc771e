/*
 * Builds nodes for settings sections during parsing. Known settings sections and certain
 * mask-related or single-attribute children are flattened: their attributes and children go
 * straight to the parent. Other sections become an element built by ConfigElementFactory from the
 * collected child elements, and are attached to the parent unless the container is empty. A node's
 * path is the parent's names plus its own name, except for known settings, which add no path part.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsNode extends NodeBuilder implements SectionNode {
	public static final String[] KNOWN_SETTINGS = {
	        "ConfigManagerSettings", "EditorSettings",
	        "SimulationSettings", "Verification"
	        , "ExternalMode"
	        , "EngineSettings"
	        , "ModelReferenceSettings"
	        , "ConfigurationSet"
	        , "ConcurrentExecutionSettings"
	        , "UserParameters"
	};

	public SettingsNode(SectionNode parent, ElementSource element, int depth, int lineNumber) {
		super(parent, element, lineNumber, depth);
		// Example: with parent names [Model], the name "Foo" gives the path [Model, Foo], while
		// "EditorSettings" gives just [Model].
		int nameIndex = parent.getNames().length;
		if (isKnownSetting(name)) {
			pathParts = new String[nameIndex];
		} else {
			pathParts = new String[nameIndex + 1];
			pathParts[nameIndex] = name;
		}
		System.arraycopy(parent.getNames(), 0, pathParts, 0, nameIndex);
	}

	@Override
	public void parse() throws FormatException {
		if (isKnownSetting(name) || isSpecialChild()) {
			for (NamedValue attribute : (List<NamedValue>) attributeList) {
				parent.addAttribute(attribute);
			}
			for (SectionNode child : (List<SectionNode>) childNodes) {
				parent.addChild(child);
			}
		} else {
			List<Element> childElements = new ArrayList(childNodes.size());
			for (SectionNode child : (List<SectionNode>) childNodes) {
				childElements.add(child.getElement());
				// Position grows by one per child plus that child's index. Example: children with
				// indices 0 and 3 add 1+0+1+3 = 5.
				position += 1 + child.getIndex();
			}

			if (childElements.isEmpty()) {
				childElements = Collections.emptyList();
			}

			element = new ConfigElementFactory(name, pathParts, attributeList, childElements, lineNumber, depth, position)
					.createPortHandler();
			// Skip empty carrier
			if (!isEmptyContainer(childElements)) {
				parent.addChild(this);
			}
		}
	}

	private boolean isKnownSetting(String name) {
		for (int i = 0; i < KNOWN_SETTINGS.length; ++i) {
			if (name.equals(KNOWN_SETTINGS[i]))
				return true;
		}
		return false;
	}

	/**
	 * The decision rests on the second-to-last path part. Example: Mask/Help is flattened, but
	 * MaskParameter/TypeOptions is not and becomes its own element. An entry whose only attribute
	 * has the entry's own name and that has no children is also flattened.
	 */
	private boolean isSpecialChild() {
		if (pathParts.length >= 2) {
			String parentName = pathParts[pathParts.length - 2];
			if (parentName.equals("Mask")) {
				return name.equals("Display")
				|| name.equals("Type")
				|| name.equals("Description")
				|| name.equals("Initialization")
				|| name.equals("Help");
			} else if (parentName.equals("MaskParameter")) {
				return !name.equals("TypeOptions");
			} else if (parentName.equals("TypeOptions")) {
				return true;
			} else if (parentName.equals("MaskDefaults")) {
				return name.equals("Display");
			} else if (attributeList.size() == 1
					&& ((NamedValue) attributeList.get(0)).getName().equals(name)
					&& childNodes.isEmpty()) {
				return true;
			} else if (name.equals("PortProperties") && parentName.equals("Block")) {
				return true;
			}
		}
		return false;
	}
}
