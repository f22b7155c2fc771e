/*
 * Generic chart element named by its parsed section. The name serves as type name, label, key and
 * section name, the node always reports itself enabled, and its content is only its children. Each
 * child goes through sectionOf and is then reparented to this node.
 */
package jaltalio;

import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NamedNode extends ChartElement {
  private static final Logger LOG=LoggerFactory.getLogger(NamedNode.class);
  private final String name;
  public NamedNode(ParsedSection ctx) {
    super(ctx);
    this.name=ctx.name;
    Iterator iterator=ctx.children.iterator();
    while(iterator.hasNext()) {
      Element child=(Element)iterator.next();
      this.addElement(child);
    }
  }
  @Override
  public boolean hasContent() {
    return this.hasChildren();
  }
  @Override
  public Collection getElements() {
    return this.getChildren();
  }
  @Override
  public Collection getAllElements() {
    return this.getElements();
  }
  @Override
  public void addElement(Element element) {
    this.sectionOf(element);
    element.setParent(this);
  }
  @Override
  public String getTypeName() {
    return this.name;
  }
  @Override
  public String getLabel() {
    // Overrides the inherited label with the section name.
    return this.name;
  }
  @Override
  public String getKey() {
    return this.name;
  }
  @Override
  public String getSectionName() {
    return this.name;
  }
  @Override
  public boolean isEnabled() {
    return true;
  }
}
