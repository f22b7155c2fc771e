/*
 * Array element that stores every parsed child, unchecked, in children2 and reparents it; that
 * list is its content and both element views. toString prints the label, the type value and the
 * children, as in "lbl - Type:[...]".
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Section extends ArrayElement {
  private static final Logger LOG=LoggerFactory.getLogger(Section.class);
  public List children2;
  public Section(ParsedSection ctx) {
    super(ctx);
    // Presized to the parsed child count, since every child is kept.
    this.children2=new ArrayList(ctx.children.size());
    Iterator iterator=ctx.children.iterator();
    while(iterator.hasNext()) {
      Element child=(Element)iterator.next();
      this.addElement(child);
    }
  }
  @Override
  public void addElement(Element child) {
    this.children2.add(child);
    child.setParent(this);
  }
  @Override
  public boolean hasContent() {
    return !this.children2.isEmpty();
  }
  @Override
  public Collection getElements() {
    return this.children2;
  }
  @Override
  public Collection getAllElements() {
    return this.children2;
  }
  @Override
  public String toString() {
    return this.getLabel()+" - "+this.getType().getValue().asString()+":"+this.children2.toString();
  }
}
