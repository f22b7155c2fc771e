/*
 * Property node whose identity depends on its $PropName attribute. create marks a node as
 * overridden when $PropName is DataLoggingOverride or BdWindowsInfo, then walks the whole subtree
 * and marks every nested PropertyNode as overridden too. An overridden node reports its $PropName
 * as section name, type name and label, while any other node reports "Object". All children go
 * into children4 and are reparented, and the element views list them followed by the inherited
 * children.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyNode extends ChartElement {
  private static final Logger LOG=LoggerFactory.getLogger(PropertyNode.class);
  private static final String[] overrideNames={"DataLoggingOverride","BdWindowsInfo"};
  public boolean overridden;
  public List children4=new ArrayList(0);
  private static boolean isOverrideName(String name) {
    String[] names=overrideNames;
    int count=names.length;
    for(int index=0;index<count;++index) {
      String candidate=names[index];
      // name.equals needs a non-null name; create checks for null before calling this.
      if(name.equals(candidate)) {
        return true;
      }
    }
    return false;
  }
  private static void markOverridden(Element root) {
    Collection elements=root.getElements();
    Iterator iterator=elements.iterator();
    while(iterator.hasNext()) {
      Element element=(Element)iterator.next();
      if(element instanceof PropertyNode) {
        ((PropertyNode)element).overridden=true;
      }
      // Recurses into every element whatever its type, so PropertyNodes below non-property nodes
      // are still reached.
      markOverridden(element);
    }
  }
  public static Element create(ParsedSection ctx) {
    // Reads $PropName from a new NamedValueList built from the raw attributes, because the node
    // does not exist yet.
    NamedValueList attributes=new NamedValueList(ctx.attributes);
    String value=attributes.getValueByName("$PropName");
    if(value!=null&&isOverrideName(value)) {
      PropertyNode node=new PropertyNode(ctx,true);
      // Marking runs after the constructor has added the children, so the whole parsed subtree is
      // already in place.
      markOverridden(node);
      return node;
    }
    return new PropertyNode(ctx,false);
  }
  public PropertyNode(ParsedSection ctx,boolean overridden) {
    super(ctx);
    this.overridden=overridden;
    Iterator iterator=ctx.children.iterator();
    while(iterator.hasNext()) {
      Element child=(Element)iterator.next();
      this.addElement(child);
    }
  }
  @Override
  public String getTypeName() {
    return this.getSectionName();
  }
  @Override
  public Set getKeys() {
    return this.getModel().getNames();
  }
  @Override
  public String getLabel() {
    return this.getSectionName();
  }
  @Override
  public String getKey() {
    return "ConfigurationParameter";
  }
  @Override
  public String getSectionName() {
    // For example, an overridden node with $PropName "BdWindowsInfo" reports "BdWindowsInfo". A
    // node that is not overridden, or lacks the attribute, reports "Object".
    if(this.overridden) {
      String name=this.attributes.getValueByName("$PropName");
      if(name!=null) {
        return name;
      }
    }
    return "Object";
  }
  @Override
  public boolean hasContent() {
    // Only children4 counts here; inherited children alone do not give content.
    return !this.children4.isEmpty();
  }
  @Override
  public Collection getElements() {
    List items=new ArrayList(0);
    if(this.children4!=null) {
      items.addAll(this.children4);
    }
    items.addAll(this.getChildren());
    return items;
  }
  @Override
  public Collection getAllElements() {
    List items=new ArrayList(0);
    if(this.children4!=null) {
      items.addAll(this.children4);
    }
    items.addAll(this.getChildren());
    return items;
  }
  @Override
  public void addElement(Element child) {
    this.children4.add(child);
    child.setParent(this);
  }
  @Override
  public boolean isEnabled() {
    return true;
  }
}
