/*
 * Config item for a named parameter group. It keeps every child, in order and without checking, in
 * its own list and reparents it, and that list is its content and both element views. The section
 * name serves as type name and section name, while the key groups it with the other
 * ConfigurationParameter nodes.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParameterGroup extends ChartElement implements ConfigItem {
  private static final Logger LOG=LoggerFactory.getLogger(ParameterGroup.class);
  private final String name;
  private Collection children3=new ArrayList(0);
  public ParameterGroup(ParsedSection ctx) {
    super(ctx);
    this.name=ctx.name;
    Iterator iterator=ctx.children.iterator();
    while(iterator.hasNext()) {
      Element child=(Element)iterator.next();
      this.addElement(child);
    }
  }
  @Override
  public void addElement(Element child) {
    this.children3.add(child);
    child.setParent(this);
  }
  @Override
  public boolean hasContent() {
    // Looks only at its own list, not at the inherited children.
    return !this.children3.isEmpty();
  }
  @Override
  public Collection getElements() {
    return this.children3;
  }
  @Override
  public Collection getAllElements() {
    return this.children3;
  }
  @Override
  public String getTypeName() {
    return this.name;
  }
  @Override
  public String getKey() {
    return "ConfigurationParameter";
  }
  @Override
  public String getSectionName() {
    return this.name;
  }
}
