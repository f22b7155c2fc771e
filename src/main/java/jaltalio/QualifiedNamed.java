/*
 * Builds a dotted qualified name by walking up the parents until the enclosing Chart, prefixing
 * the escaped label of each State and skipping other parents. For example, states A and then B
 * above label x give "A.B.x".
 */
package jaltalio;

public interface QualifiedNamed extends Positioned {
  public Assignment getOwnerBlock();
  public void setOwner(Assignment assignment);
  public default String getQualifiedName() {
    String name=this.getLabel();
    Element parent=this.getParent();
    StringBuilder sb=new StringBuilder();
    while(parent!=null&&!(parent instanceof Chart)) {
      if(parent instanceof State) {
        State state=(State)parent;
        sb.insert(0,".");
        sb.insert(0,NameUtil.escapeName(state.getLabelString().getValue().asString()));
      }
      parent=parent.getParent();
    }
    sb.append(name);
    return sb.toString();
  }
}
