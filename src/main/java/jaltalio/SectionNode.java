/*
 * Node of the parse tree that collects attributes and children, parses itself into an element, and
 * reports its index and path names.
 */
package jaltalio;

public interface SectionNode {

    void addChild(SectionNode child);
    void addAttribute(NamedValue value);
    void parse() throws FormatException;
    Element getElement();

    int getIndex();
    String[] getNames();

}
