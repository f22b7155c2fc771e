package jaltalio;

public class OrderedList extends Element {
    private final NodeList children;

    public OrderedList() {
        this.children = new NodeList();
    }

    protected String tagName() {
        return "ol";
    }

    public Formatter getContent() {
        return this.children;
    }

    public void addChild(Element child) {
        // A null child is ignored silently.
        if (child != null) {
            this.children.add(child);
        }

    }
}
