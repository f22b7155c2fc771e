/*
 * Element contract for Stateflow objects: an index, an owning chart, child nodes and lookup by
 * name.
 */
package jaltalio;

import java.util.Collection;

public interface StateflowObject extends Element {
  int getIndex();
  Chart getOwner();
  Collection getChildNodes();
  boolean hasChildNodes();
  GenericElement findChildNode(String name);
  int indexOf(String name);
  String getLabelAttributeName();
}
