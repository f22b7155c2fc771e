package jaltalio;

/**
 * An attribute value that was resolved to the element it names, e.g. a line's SrcBlock.
 */
public class ElementValue extends AbstractValue {
    private final Element2 element;

    public ElementValue(Element2 element) {
        super(element == null || element.findChild("Name") == null ? "" : element.findChild("Name").getValue().asString());
        this.element = element;
    }

    public Element2 get() {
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
