package jaltalio;

/**
 * The HTML form of the section writer: each element becomes a div whose class is the element name
 * (the style sheet shows the name), and each list a ul of li items. Every tag gets an explicit
 * close tag, since HTML does not read "div/" as an empty element.
 */
public class HtmlReportOutput extends XmlReportOutput {
    public HtmlReportOutput(XmlWriter xml) {
        super(xml);
    }

    protected void startTag(String name) {
        // Only li and ul keep their own tag. Any other name, say "name", becomes a div with class
        // "name".
        boolean item = "li".equals(name) || "ul".equals(name);
        xml.startTag2(item ? name : "div");
        if (!item) {
            xml.addAttribute2("class", name);
        }
        // The empty text gives every element content, so it gets an explicit close tag even when
        // nothing else is added.
        xml.addText("");
    }

    protected String itemTag() {
        return "li";
    }

    protected String listTag() {
        return "ul";
    }
}
