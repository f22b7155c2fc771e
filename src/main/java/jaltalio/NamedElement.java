package jaltalio;

public class NamedElement {

	final Element2 element;
	final String name;

	/**
	 * The name is the output file name that the print functions receive for this element.
	 */
	public NamedElement(Element2 element,String name) {
		this.element = element;
		this.name = name;
	}
	
	public Element2 getElement() {
		return element;
	}
	
	public String getName() {
		return name;
	}

}
