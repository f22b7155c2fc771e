/*
 * Numbered node for a config set reference. Its children go through checkAll, later additions are
 * refused, and those children are its only elements. The type name is the normalized Name
 * attribute when present, otherwise Simulink.ConfigSetRef. The key matches ConfigSet's, so both
 * are treated as configuration parameters.
 */
package jaltalio;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigSetRef extends NumberedNode implements ConfigProperty {
  private static final Logger LOG=LoggerFactory.getLogger(ConfigSetRef.class);
  public ConfigSetRef(ParsedSection ctx) {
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
  public String getSectionName() {
    return "Simulink.ConfigSetRef";
  }
  @Override
  public String getTypeName() {
    NamedValue name=this.getNameAttribute();
    return name!=null?normalizeName(name.getValue().asString()):"Simulink.ConfigSetRef";
  }
  @Override
  public String getKey() {
    return "ConfigurationParameter";
  }
  @Override
  public NamedValue getNameAttribute() {
    return this.attributes.find("Name");
  }
}
