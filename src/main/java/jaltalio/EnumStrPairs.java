/*
 * Chart element for an EnumStrPairs section. Its children go through checkAll, later additions are
 * refused, and the children are its only elements. The type name and section name are fixed, and
 * the ConfigurationParameter key groups it with the config set nodes.
 */
package jaltalio;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnumStrPairs extends ChartElement {
  public final static Logger LOG=LoggerFactory.getLogger(EnumStrPairs.class);
  public EnumStrPairs(ParsedSection ctx) {
    super(ctx);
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
    return "EnumStrPairs";
  }
  @Override
  public String getKey() {
    return "ConfigurationParameter";
  }
  @Override
  public String getSectionName() {
    return "EnumStrPairs";
  }
}
