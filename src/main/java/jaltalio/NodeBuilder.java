/*
 * Abstract base for building one element from a parsed section. It keeps the parent node, source
 * path, line number and depth, and collects attributes and child nodes through addAttribute and
 * addChild. Its getters for the built element, index and path parts match those of SectionNode.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

public abstract class NodeBuilder {

    protected final SectionNode parent;
    protected final String name;
    /**
     * Not set here; getNames returns null until a subclass assigns it.
     */
    protected String[] pathParts;
    protected final int lineNumber;
    protected final int depth;
    protected final List childNodes = new ArrayList();
    protected final List attributeList = new ArrayList();
    protected Element element;

    protected int position = 0;


    public NodeBuilder(SectionNode parent, ElementSource source, int lineNumber, int depth) {
        this.parent = parent;
        this.name = source.getPath();
        this.lineNumber = lineNumber;
        this.depth = depth;
    }


    /**
     * True for a GenericElement with no children after normalization and no attributes, for any
     * image annotation, and for a text annotation without a name attribute.
     */
    protected boolean isEmptyContainer(List afterNormalization) {
        if (afterNormalization.isEmpty() && attributeList.isEmpty() && this.element instanceof GenericElement) {
            return true;
        }
        if (this.element instanceof AnnotationElement) {
            AnnotationElement notes = (AnnotationElement) this.element;
            AnnotationKind kind = notes.getAnnotationKind();
            if (kind.equals(AnnotationKind.IMAGE)) {
                return true;
            }
            if (kind.equals(AnnotationKind.TEXT) && notes.getNameAttribute() == null) {
                return true;
            }
        }
        return false;
    }


    public void addAttribute(NamedValue attr) {
        this.attributeList.add(attr);
    }


    public void addChild(SectionNode child) {
        this.childNodes.add(child);
    }


    public Element getElement() {
        return this.element;
    }


    public int getIndex() {
        return position;
    }


    public String[] getNames() {
        return pathParts;
    }


    public String toString() {
        return lineNumber +": "+ name +" "+ attributeList;
    }

}
