package jaltalio;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An array element acting as an attribute node in the Stateflow model.
 */
public abstract class ArrayElement extends ChartElement implements TypedElement {
	private static final Logger log3 = LoggerFactory.getLogger(ArrayElement.class);

	public ArrayElement(ParsedSection source) {
		super(source);
	}

	// Element method
	public String getTypeName(){
		// Both the type name and the label come from PropName; if that attribute is missing this
		// throws a NullPointerException.
		return getPropName().getValue().asString();
	}
	
	/**
	 * Returns the attribute names, which GenericElement writes out as struct keys.
	 */
	public Set getKeys(){
		return getModel().getNames();
	}

	// Element method
	public String getLabel() {
		return getPropName().getValue().asString();
	}

	/**
	 * @return attrs{'Type'}
	 */
	public NamedValue getType() {
		return attributes.find("Type");
	}

	public NamedValue getPropName() {
		return attributes.find("PropName");
	}

	public NamedValue getDimension() {
		return attributes.find("Dimension");
	}

	/**
	 * Every array shares the same key and section name, whatever its PropName.
	 */
	@Override
	public String getKey() {
		return "Array";
	}

	@Override
	public String getSectionName() {
		return "Array";
	}

	/**
	 * Enabled only when the parent is a PropertyNode or an Assignment.
	 */
	@Override
	public boolean isEnabled() {
		// Only arrays under a PropertyNode or an Assignment are enabled.
		return (parent instanceof PropertyNode) || (parent instanceof Assignment);
	}
}
