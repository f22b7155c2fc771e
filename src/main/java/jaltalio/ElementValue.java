package jaltalio;

/**
 * An attribute value that was resolved to the element it names, e.g. a line's SrcBlock.
 */
public class ElementValue extends AbstractValue {
    private final Element element;

    public ElementValue(Element element) {
        // The raw text is the element's Name value. It is empty when the element or its Name is
        // missing.
        super(element == null || element.findChild("Name") == null ? "" : element.findChild("Name").getValue().asString());
        this.element = element;
    }

    public Element get() {
        return element;
    }

    @Override
    public String asString() {
        return getRaw();
    }

    @Override
    public String toString() {
        return getRaw();
    }
}
