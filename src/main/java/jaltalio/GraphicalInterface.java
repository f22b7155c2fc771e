/*
 * Sorts the children of a graphical interface section by block name into five lists: Inport,
 * Outport, TestPointedSignal, ModelReference and Trigport. Any other child, block or not, goes
 * through checkChild, and every child is reparented to this node. getElements returns the sorted
 * ports in that fixed group order, followed by the generic children when there are any. The node
 * has content if any list or any generic child is non-empty.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GraphicalInterface extends ChartElement {
  private static final Logger LOG=LoggerFactory.getLogger(GraphicalInterface.class);
  private final List inports=new ArrayList(0);
  private final List outports=new ArrayList(0);
  private final List modelRefs=new ArrayList(0);
  private final List testPointedSignals=new ArrayList(0);
  private final List triggerPorts=new ArrayList(0);
  public GraphicalInterface(ParsedSection ctx) {
    super(ctx);
    Iterator iterator=ctx.children.iterator();
    while(iterator.hasNext()) {
      Element child=(Element)iterator.next();
      this.addElement(child);
    }
  }
  @Override
  public void addElement(Element child) {
    if(child instanceof BlockElement) {
      BlockElement blockChild=(BlockElement)child;
      String blockIdentifier=blockChild.name;
      // Names match exactly and case-sensitively, so a block named "TriggerPort" is not a trigger
      // port and falls through to checkChild.
      if(blockIdentifier.equals("Inport")) {
        this.inports.add(blockChild);
      }else if(blockIdentifier.equals("Outport")) {
        this.outports.add(blockChild);
      }else if(blockIdentifier.equals("TestPointedSignal")) {
        this.testPointedSignals.add(blockChild);
      }else if(blockIdentifier.equals("ModelReference")) {
        this.modelRefs.add(blockChild);
      }else if(blockIdentifier.equals("Trigport")) {
        this.triggerPorts.add(blockChild);
      }else {
        this.checkChild(LOG,child);
      }
    }else {
      this.checkChild(LOG,child);
    }
    child.setParent(this);
  }
  public Collection getPorts() {
    // Presized to the total of the five lists. A fresh list is built on each call, so callers may
    // change it without affecting the stored lists.
    List ports=new ArrayList(this.inports.size()+this.outports.size()+this.modelRefs.size()+this.testPointedSignals.size()+this.triggerPorts.size());
    ports.addAll(this.inports);
    ports.addAll(this.outports);
    ports.addAll(this.modelRefs);
    ports.addAll(this.testPointedSignals);
    ports.addAll(this.triggerPorts);
    return ports;
  }
  @Override
  public boolean hasContent() {
    return !this.inports.isEmpty() || !this.outports.isEmpty() || !this.modelRefs.isEmpty() || !this.testPointedSignals.isEmpty() || !this.triggerPorts.isEmpty() || this.hasChildren();
  }
  @Override
  public Collection getElements() {
    // With no generic children, the port list is returned directly instead of being copied a
    // second time.
    if(!this.hasChildren()) {
      return this.getPorts();
    }else {
      List items=new ArrayList(this.getPorts());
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
    return "GraphicalInterface";
  }
  @Override
  public String getKey() {
    return "GraphicalInterface";
  }
  @Override
  public String getSectionName() {
    return "GraphicalInterface";
  }
}
