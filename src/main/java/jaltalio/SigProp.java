/*
 * Numbered node for a signal property section. Its children go through checkAll, later additions
 * are refused, and getBlockPath exposes the BlockPath attribute. Type name, key and section name
 * are all fixed to Simulink.SigProp.
 */
package jaltalio;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SigProp extends NumberedNode {
  private static final Logger LOG=LoggerFactory.getLogger(SigProp.class);
  public SigProp(ParsedSection ctx) {
    super(ctx);
    this.checkAll(ctx.children,LOG);
  }
  @Override
  public void addElement(Element element) {
    // The content is fixed once construction has checked the children.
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
    return "Simulink.SigProp";
  }
  @Override
  public String getKey() {
    return "Simulink.SigProp";
  }
  public NamedValue getBlockPath() {
    return this.attributes.find("BlockPath");
  }
  @Override
  public String getSectionName() {
    return "Simulink.SigProp";
  }
}
