/*
 * Holds a system's contents in three lazily created lists: Assignment children, Line children and
 * AnnotationElement children, with any other child sent to checkChild. While adding, each Line
 * that has leaf branches is replaced by one branch Line per leaf, built by Line.createBranch.
 * getElements lists assignments, then lines, then annotations, then generic children, and
 * getAllElements drops filtered Assignments when BlockUtil reports that this system filters
 * blocks. Label and type name come from the parent, so a parent must be set before either is
 * requested.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemElement extends ChartElement {
  private static final Logger LOG=LoggerFactory.getLogger(SystemElement.class);
  /**
   * These lists stay null until their first child arrives, and the getters substitute empty lists
   * for them.
   */
  private List ports=null;
  private List blocks=null;
  private List signals=null;
  /**
   * Built on the first getNames call and never rebuilt, so Assignments added afterwards are not
   * reflected.
   */
  private Set names=null;
  public SystemElement(ParsedSection ctx) {
    super(ctx);
    this.addAll(ctx);
  }
  protected void addAll(ParsedSection ctx) {
    Iterator iterator=ctx.children.iterator();
    while(iterator.hasNext()) {
      Element child=(Element)iterator.next();
      if(child instanceof Line) {
        Line line=(Line)child;
        // A line with no leaf branches is added as is. A line with three leaf branches yields
        // three separate Line elements, and the original line is not added.
        List originals=line.getLeafBranches();
        if(originals.isEmpty()) {
          this.addElement(child);
        }else {
          Iterator branchIterator=originals.iterator();
          while(branchIterator.hasNext()) {
            Branch original=(Branch)branchIterator.next();
            Line branch=Line.createBranch(line,original,ctx.isSlx());
            this.addElement(branch);
          }
        }
      }else {
        this.addElement(child);
      }
    }
  }
  @Override
  public void addElement(Element child) {
    // Despite the field names, ports holds Assignment children, blocks holds Line children and
    // signals holds AnnotationElement children.
    if(child instanceof Assignment) {
      if(this.ports==null) {
        this.ports=new ArrayList(1);
      }
      this.ports.add((Assignment)child);
    }else if(child instanceof Line) {
      if(this.blocks==null) {
        this.blocks=new ArrayList(1);
      }
      this.blocks.add((Line)child);
    }else if(child instanceof AnnotationElement) {
      if(this.signals==null) {
        this.signals=new ArrayList(1);
      }
      this.signals.add((AnnotationElement)child);
    }else {
      this.checkChild(LOG,child);
    }
    child.setParent(this);
  }
  @Override
  public boolean hasContent() {
    return !this.getAssignments().isEmpty()||!this.getBlocks().isEmpty()||!this.getSignals().isEmpty()||this.hasChildren();
  }
  @Override
  public Collection getElements() {
    // Presized to the three typed lists; generic children are appended after them.
    ArrayList elements=new ArrayList(this.getAssignments().size()+this.getBlocks().size()+this.getSignals().size());
    Iterator iterator=this.getAssignments().iterator();
    while(iterator.hasNext()) {
      Assignment assignment=(Assignment)iterator.next();
      elements.add(assignment);
    }
    iterator=this.getBlocks().iterator();
    while(iterator.hasNext()) {
      Line line=(Line)iterator.next();
      elements.add(line);
    }
    iterator=this.getSignals().iterator();
    while(iterator.hasNext()) {
      AnnotationElement annotation=(AnnotationElement)iterator.next();
      elements.add(annotation);
    }
    elements.addAll(this.getChildren());
    return elements;
  }
  @Override
  public Collection getAllElements() {
    // getElements returns a new list, so removing through this iterator leaves the stored lists
    // untouched.
    Collection ret=this.getElements();
    if(BlockUtil.filtersBlocks(this)) {
      Iterator iter=ret.iterator();
      while(iter.hasNext()) {
        Element ele=(Element)iter.next();
        if(ele instanceof Assignment&&BlockUtil.isFiltered((Assignment)ele)) {
          iter.remove();
        }
      }
    }
    return ret;
  }
  public List getBlocks() {
    return this.blocks==null?Collections.emptyList():Collections.unmodifiableList(this.blocks);
  }
  public List getAssignments() {
    return this.ports==null?Collections.emptyList():Collections.unmodifiableList(this.ports);
  }
  /**
   * Unlike the other two getters, this returns the stored list itself when present, not an
   * unmodifiable view.
   */
  public List getSignals() {
    return this.signals==null?Collections.emptyList():this.signals;
  }
  public Set getNames() {
    if(this.names==null) {
      this.names=new HashSet();
      Iterator iterator=this.getAssignments().iterator();
      while(iterator.hasNext()) {
        Assignment assign=(Assignment)iterator.next();
        String name=assign.getLabel();
        // Only labels that BlockNames.isKnownBlock accepts for the block type are kept, and
        // duplicates collapse in the set.
        if(BlockNames.isKnownBlock(name,assign.getBlockType())) {
          this.names.add(name);
        }
      }
    }
    return this.names;
  }
  @Override
  public String getLabel() {
    // A system inside an Assignment with an owner reference takes that reference's qualified name.
    // Otherwise it borrows the parent's label, and with no parent it throws.
    if(this.parent instanceof Assignment) {
      Assignment owner=(Assignment)this.parent;
      if(owner.getOwnerRef()!=null) {
        return owner.getOwnerRef().getQualifiedName();
      }
    }
    if(this.parent!=null) {
      return this.parent.getLabel();
    }else {
      throw new UnsupportedOperationException();
    }
  }
  @Override
  public String getTypeName() {
    // A top-level system uses the model's label. A nested one normalizes its own label with
    // newlines turned into spaces, so "Sub\nsystem" is passed to normalizeName as "Sub system".
    if(this.parent instanceof Model) {
      Model model=(Model)this.parent;
      return model.getLabel();
    }else {
      return normalizeName(this.getLabel().replaceAll("\\n"," "));
    }
  }
  @Override
  public String getKey() {
    // The key separates a model's top system from nested systems.
    return this.parent instanceof Model?"topSystem":"System";
  }
  @Override
  public String getSectionName() {
    return "System";
  }
}
