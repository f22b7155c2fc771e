/*
 * Container node for a MatData section that collects DataRecordNode children as records and sends
 * all other children through checkChild. After adding the children, the constructor requires a
 * NumRecords attribute and compares it with the record count. A missing attribute throws
 * FormatException, which Lombok's SneakyThrows lets escape undeclared, while a count mismatch only
 * logs a warning. The element views list the records followed by any generic children.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MatData extends ContainerNode {
  private static final Logger LOG=LoggerFactory.getLogger(MatData.class);
  private ArrayList records=new ArrayList();
  @SneakyThrows
  public MatData(ParsedSection ctx) {
    super(ctx);
    Iterator iterator=ctx.children.iterator();
    while(iterator.hasNext()) {
      Element child=(Element)iterator.next();
      this.addElement(child);
    }
    NamedValue num=this.attributes.find("NumRecords");
    if(num==null) {
      throw new FormatException("Unexpected MatData format on line "+ctx.lineNumber+" 'NumRecords' attribute is missing.");
    }else {
      // The cast assumes NumRecords holds a NumericValue; any other value type makes it throw
      // ClassCastException.
      int numRecords=((NumericValue)num.getValue()).value.intValue();
      // For example, NumRecords=3 with two DataRecord children logs a warning, but construction
      // still succeeds.
      if(this.records.size()!=numRecords) {
        LOG.warn("MatData records mismatch on line "+ctx.lineNumber+": NumRecords="+numRecords+" but "+this.records.size()+" DataRecords present");
      }
    }
  }
  @Override
  public boolean hasContent() {
    return !this.records.isEmpty() || this.hasChildren();
  }
  @Override
  public Collection getElements() {
    if(!this.hasChildren()) {
      // Returns the stored records list itself, so callers see later additions and can change it.
      return this.records;
    }else {
      List items=new ArrayList(this.records.size()+2);
      items.addAll(this.records);
      items.addAll(this.getChildren());
      return items;
    }
  }
  @Override
  public Collection getAllElements() {
    return this.getElements();
  }
  @Override
  public String getTypeName() {
    return "MatData";
  }
  @Override
  public void addElement(Element element) {
    if(element instanceof DataRecordNode) {
      this.records.add((DataRecordNode)element);
    }else {
      this.checkChild(LOG,element);
    }
    element.setParent(this);
  }
  /**
   * Returns the internal list itself, not a copy.
   */
  public ArrayList getRecords() {
    return this.records;
  }
  @Override
  public String getKey() {
    return "MatData";
  }
  @Override
  public void addFilter(PropertyLookup filter) {
    // Filters are not supported on this node.
    throw new UnsupportedOperationException();
  }
  @Override
  public String getSectionName() {
    return "MatData";
  }
}
