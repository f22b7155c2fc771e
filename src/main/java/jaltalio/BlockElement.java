/*
 * Chart element for a parsed block section whose own name serves as its type name, key and section
 * name. Its parsed children go through checkAll, and addElement refuses any later addition.
 * getModelRefName reads the ModelRefBlockPath attribute for ModelReference blocks to get the
 * referenced model name; for any other block it falls back to the label.
 */
package jaltalio;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlockElement extends ChartElement {
  private static final Logger LOG=LoggerFactory.getLogger(BlockElement.class);
  public final String name;
  private Assignment assignment;
  public BlockElement(ParsedSection ctx) {
    super(ctx);
    this.name=ctx.name;
    this.checkAll(ctx.children,LOG);
  }
  @Override
  public void addElement(Element element) {
    throw new UnsupportedOperationException();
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
    return this.getChildren();
  }
  @Override
  public String getTypeName() {
    return this.name;
  }
  public void setAssignment(Assignment assignment) {
    this.assignment=assignment;
  }
  public String getModelRefName() {
    if("ModelReference".equals(this.name)) {
      NamedValue value=this.attributes.find("ModelRefBlockPath");
      if(value!=null) {
        String valueStr=value.getValue().asString();
        // Cuts off everything up to and including the first '/', then everything from the last
        // '|', and then unescapes '~~' and '~|'. For example, "lib/sub~~x|rest" becomes "sub~~x"
        // and then "sub~x". The value must contain a '|' after that slash, otherwise substring
        // throws.
        valueStr=valueStr.substring(valueStr.indexOf("/")+1);
        return valueStr.substring(0,valueStr.lastIndexOf("|")).replaceAll("~~","~").replaceAll("\\~\\|","|");
      }else {
        throw new UnsupportedOperationException();
      }
    }else {
      return this.getLabel();
    }
  }
  @Override
  public String getKey() {
    return this.name;
  }
  @Override
  public String getSectionName() {
    return this.name;
  }
}
