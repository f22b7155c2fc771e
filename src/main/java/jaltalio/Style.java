/*
 * Style element whose content is a list of CSS rule texts, either built from properties or taken
 * raw.
 */
package jaltalio;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class Style extends HtmlElement {
    private final HtmlSection rules = new HtmlSection();

    public Style() {
    }

    /**
     * Example: selector "td" with color=red gives "td{color:red;}". Several properties follow the
     * iteration order of Properties, which is not insertion order.
     */
    public void addRule(String selector, Properties properties) {
        StringBuilder sb = new StringBuilder();
        sb.append(selector);
        sb.append('{');
        Iterator iterator = properties.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            sb.append(entry.getKey());
            sb.append(':');
            sb.append(entry.getValue());
            sb.append(';');
        }

        sb.append('}');
        this.rules.add(new HtmlText(sb));
    }

    public void addRawRule(String cssText) {
        this.rules.add(new HtmlText(cssText));
    }

    public Formatter getContent() {
        return this.rules;
    }

    protected String tagName() {
        return "style";
    }
}
