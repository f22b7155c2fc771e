/*
 * Ordered list element (ol) whose items sit in a section written one level deeper; addItem ignores
 * null items.
 */
package jaltalio;

public class HtmlList extends HtmlElement {
    private final HtmlSection children;

    public HtmlList() {
        this.children = new HtmlSection();
    }

    protected String tagName() {
        return "ol";
    }

    public Formatter getContent() {
        return this.children;
    }

    public void addItem(HtmlListItem child) {
        if (child != null) {
            this.children.add(child);
        }

    }
}
