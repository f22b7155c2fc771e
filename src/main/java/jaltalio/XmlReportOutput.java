package jaltalio;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The XML form of the section writer: elements become tags and each list item an "item" tag.
 */
public class XmlReportOutput extends ReportOutput {
    protected final XmlWriter xml;
    /**
     * One entry per open list: whether its current item tag is open.
     */
    private final Deque<Boolean> lists = new ArrayDeque<>();

    public XmlReportOutput(XmlWriter xml) {
        this.xml = xml;
    }

    protected void startTag(String name) {
        xml.startTag2(name);
    }

    public void beginElement(String name) {
        // The first element inside a list item opens that item's tag, once per item.
        if (!lists.isEmpty() && !lists.peek()) {
            lists.pop();
            lists.push(true);
            startTag(itemTag());
        }
        startTag(name);
    }

    public void endElement() {
        xml.endTag2();
    }

    public void writeText(String text) {
        xml.addText(text);
    }

    public void beginList() {
        String tag = listTag();
        if (tag != null) {
            startTag(tag);
        }
        // false means no item tag is open yet in this list.
        lists.push(false);
    }

    public void endItem() {
        // An item that held no element wrote no tag, so nothing is closed.
        if (lists.peek()) {
            xml.endTag2();
            lists.pop();
            lists.push(false);
        }
    }

    public void endList() {
        // An item still open is closed first, so the tags stay nested.
        endItem();
        lists.pop();
        // listTag is asked again here, so it must give the same answer as it did in beginList.
        if (listTag() != null) {
            xml.endTag2();
        }
    }

    protected String itemTag() {
        return "item";
    }

    protected String listTag() {
        return null;
    }
}
