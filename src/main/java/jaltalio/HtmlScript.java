/*
 * Script element whose body is the given code held as a text node.
 */
package jaltalio;

public class HtmlScript extends HtmlElement {
    private HtmlText content;

    public HtmlScript(String scriptCode) {
        this.content = new HtmlText(scriptCode);
    }

    protected String tagName() {
        return "script";
    }

    public Formatter getContent() {
        return this.content;
    }
}
