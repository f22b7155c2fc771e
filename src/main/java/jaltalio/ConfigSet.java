/*
 * Config set node that keeps at most one Section child as its handle array and sends every other
 * child through checkChild. Every child, kept or only checked, is reparented to this node. The
 * element views list the checked children and then the handle array. The type name is the
 * normalized Name attribute when present, otherwise the fixed section name, and the key is always
 * ConfigurationParameter.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigSet extends NumberedNode implements ConfigProperty {
  private static final Logger LOG=LoggerFactory.getLogger(ConfigSet.class);
  private Section handleArray;
  public ConfigSet(ParsedSection ctx) {
    super(ctx);
    Iterator iterator=ctx.children.iterator();
    while(iterator.hasNext()) {
      Element child=(Element)iterator.next();
      this.addElement(child);
    }
  }
  @Override
  public void addElement(Element child) {
    if(child instanceof Section) {
      // The first Section wins. Any later Section goes to checkChildWithMessage with a duplicate
      // message and is not stored as the handle array.
      if(this.handleArray==null) {
        this.handleArray=(Section)child;
      }else {
        this.checkChildWithMessage(LOG,child,"Multiple Handle Arrays under a Simulink.ConfigSet section");
      }
    }else {
      this.checkChild(LOG,child);
    }
    child.setParent(this);
  }
  @Override
  public boolean hasContent() {
    return this.hasChildren()||this.handleArray!=null;
  }
  @Override
  public Collection getElements() {
    // A new list on each call, so callers can change it without touching the stored handle array.
    List elements=new ArrayList(1);
    elements.addAll(this.getChildren());
    if(this.handleArray!=null) {
      elements.add(this.handleArray);
    }
    return elements;
  }
  @Override
  public Collection getAllElements() {
    return this.getElements();
  }
  @Override
  public String getTypeName() {
    NamedValue name=this.getNameAttribute();
    return name!=null?normalizeName(name.getValue().asString()):"Simulink.ConfigSet";
  }
  @Override
  public String getKey() {
    return "ConfigurationParameter";
  }
  @Override
  public NamedValue getNameAttribute() {
    return this.attributes.find("Name");
  }
  @Override
  public String getSectionName() {
    return "Simulink.ConfigSet";
  }
}
