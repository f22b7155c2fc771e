/*
 * Chooses the element class for a parsed SLX section from its name and path. A handler from
 * createHandler is used first. If no rule matches, the section is recorded as unknown and wrapped
 * in a NamedNode. For sections named "Object", the $ClassName attribute replaces the name when
 * present, so config sets and config set references are told apart from other objects. Path checks
 * look at fixed positions: the first part, the second part ("Array") or the part just before the
 * last.
 */
package jaltalio;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConfigElementFactory extends ParsedSection {

	private static final Logger log = LoggerFactory.getLogger(ConfigElementFactory.class);

	public ConfigElementFactory(String name, String[] pathParts, List attrList, List childList, int lineNumber, int depth, int size) {
		super(name, pathParts, attrList, childList, lineNumber, depth, size);
		super.format = SourceFormat.SLX;
	}

	@Override
	public ParsedSection withChildren(String newName, List newChildren) {
		// The copy keeps the line number and index, has no path parts and no attributes, and takes
		// its size from the new child count.
		return new ConfigElementFactory(newName, null, Collections.emptyList(), newChildren, lineNumber, index, newChildren.size());
	}

	public Element createPortHandler() throws FormatException {
		Element result = createHandler();
		if (result != null) {
			return result;
		} else if (name.equals("ConfigSetInfo")) {
			return new ConfigSetInfo(this);
		} else if (name.equals("ConfigSet")) {
			return new ConfigSetEntry(this);
		} else if (name.equals("Object")) {
			if (getAttribute("$ClassName")!=null) {
				// This overwrites the name field on the instance, so later reads see the class
				// name instead of "Object".
				name = getAttribute("$ClassName").getValue().asString();
			}
			if (name.equals("Simulink.ConfigSet")) {
				// Example: the path [ConfigSet, Object] yields a ConfigSet, and so does [X, Array,
				// Object]. Any other path yields the element form.
				if (pathParts.length>1 && pathParts[0].equals("ConfigSet")) {
					return new ConfigSet(this);
				} else if (pathParts.length>2 && pathParts[1].equals("Array")) {
					return new ConfigSet(this);
				} else {
					return new ConfigSetElement(this);
				}
			} else if (name.equals("Simulink.ConfigSetRef")) {
				if (pathParts.length>1 && pathParts[0].equals("ConfigSet")) {
					return new ConfigSetRef(this);
				} else if (pathParts.length>2 && pathParts[1].equals("Array")) {
					return new ConfigSetRef(this);
				} else {
					return new ConfigSetRefElement(this);
				}
			} else if (pathParts.length > 2 && pathParts[1].equals("Array")) {
				return ChartElement.createElement(this);
			} else if (pathParts.length > 2 && pathParts[0].equals("ConfigSet")) {
				return ChartElement.createElement(this);
			} else {
				return PropertyNode.create(this);
			}
		} else if (name.equals("BlockDiagramDefaults")) {
			return new BlockDiagramDefaults(this);
		} else if (name.equals("MaskParameter") && pathParts.length >= 2 && pathParts[pathParts.length - 2].equals("MaskDefaults")) {
			return new MaskParameterDefaults(this);
		} else if (name.equals("Cell")) {
			return GenericElement.create(this);
		} else if (name.equals("Mask")) {
			return createMaskHandler();
		} else if (name.equals("MaskParameter")) {
			return createMaskParameter();
		} else if (name.equals("TypeOptions")) {
			return createTypeOptions();
		} else if (pathParts.length >= 2 && pathParts[pathParts.length - 2].equals("GraphicalInterface")) {
			return new BlockElement(this);
		} else if (pathParts.length>1 && (pathParts[0].equals("Stateflow") || pathParts[0].equals("chart"))) {
			return GenericElement.create(this);
		} else if (pathParts.length > 2 && pathParts[1].equals("Array")) {
			return ChartElement.createElement(this);
		} else if (pathParts.length > 2 && pathParts[0].equals("ConfigSet")) {
			return ChartElement.createElement(this);
		} else {
			// Unmatched sections are recorded with their path and line number before falling back.
			UnknownElementRegistry.getInstance().record(pathParts, lineNumber, log);
			return new NamedNode(this);
		}
	}
}
