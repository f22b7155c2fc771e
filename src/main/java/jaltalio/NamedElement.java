/*
 * Pairs an element with a name; ChartPrinter reads both fields directly, and equality stays Object
 * identity.
 */
package jaltalio;

public class NamedElement {

	final Element element;
	final String name;

	public NamedElement(Element element,String name) {
		this.element = element;
		this.name = name;
	}
	
	public Element getElement() {
		return element;
	}
	
	public String getName() {
		return name;
	}

}
