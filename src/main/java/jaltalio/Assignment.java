/*
 * Models a block section. The constructor sends each parsed child through addElement, which sorts
 * it by type into a single subsystem, link data or mask slot, or into lazily created lists of
 * ports, list data and auxiliary typed elements. Anything else goes to sectionOf or checkChild.
 * The traversal methods read those slots back: getElements keeps the subsystem as one entry, while
 * getAllElements descends into it. Name, type and port queries read attributes or child sections,
 * and the label prefers an owner reference set through setOwnerRef.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Assignment extends AbstractElement
{
    public static final Logger logger = LoggerFactory.getLogger(Assignment.class);
    /**
     * Only the first SystemElement child is kept here; any later one is passed to
     * checkChildWithMessage instead.
     */
    private SystemElement subsystem = null;
    private LinkData linkData = null;
    /**
     * The ports, list data and auxiliary data lists stay null until their first element arrives,
     * and their getters map null to an empty list.
     */
    private ArrayList ports = null;
    private ArrayList listData = null;
    private ArrayList auxiliaryData = null;
    /**
     * Set only through setMaskObject; getAllElements lists it but getElements does not.
     */
    private Chart maskObject = null;
    /** Block configuration data. */
    private BlockElement config = null;
    /**
     * When set, getLabel returns its qualified name instead of the Name attribute.
     */
    private QualifiedNamed owner = null;
    private MaskBlock mask = null;

    public Assignment(ParsedSection element)
    {
        super(element);

        // Children are added in parse order, so the first subsystem, link data or mask seen is the
        // one kept.
        for (Element elt : (List<Element>) element.children) {
            this.addElement(elt);
        }
    }

    //=========================================================================
    // Structure
    //=========================================================================

    @Override public void addElement(Element element)
    {
        // The branches are tested in order, so an element that is an instance of several of these
        // types lands only in the first matching branch.
        if (element instanceof SystemElement) {
            if (this.subsystem == null) {
                subsystem = (SystemElement)element;
            }
            else {
                checkChildWithMessage(
                    logger, element, "Cannot have two subsystems in one block"
                );
            }
        }

        else if (element instanceof LinkData) {
            if (this.linkData == null) {
                this.linkData = (LinkData)element;
            }
            else {
                checkChildWithMessage(
                    logger, element,
                    "Multiple LinkData elements under a Block section"
                );
            }
        }

        else if (element instanceof BlockPort) {
            if (this.ports == null) { this.ports = new ArrayList(1); }
            this.ports.add((BlockPort)element);
        }

        else if (element instanceof ListData) {
            if (this.listData == null) { this.listData = new ArrayList(1); }
            this.listData.add((ListData)element);
        }

        else if (element instanceof TypedElement) {
            if (this.auxiliaryData == null) { this.auxiliaryData = new ArrayList(1); }
            this.auxiliaryData.add((TypedElement)element);
        }

        else if (element instanceof MaskBlock) {
            if (this.mask == null) {
                mask = (MaskBlock)element;
            }
            else {
                checkChildWithMessage(
                    logger, element,
                    "Multiple Mask elements under a Block section"
                );
            }
        }
        else if (isPortCounts(element)) {
            sectionOf(element);
        }
        else {
            checkChild(logger, element);
        }

        // Every element gets this block as parent, including duplicates and ones passed to the
        // checkers.
        element.setParent(this);
    }

    private boolean isPortCounts(Element element)
    {
        // Putting the literal first means a null section name gives false instead of throwing.
        if ("PortCounts".equals(element.getSectionName())) {
            return true;
        }
        else {
            return false;
        }
    }

    //=========================================================================
    // Content traversal methods
    //=========================================================================

    @Override
    public boolean hasContent()
    { return (
        subsystem != null || linkData != null || mask != null
        || !getPortList().isEmpty() || ! getListDataList().isEmpty()
        || !getAuxiliaryDataList().isEmpty() || hasChildren()
    ); }

    /**
     * Ports, list data, auxiliary data and other children come first, then the subsystem, link
     * data and mask when present; the extra capacity of 3 covers those three slots.
     */
    @Override
    public Collection getElements()
    {
        ArrayList els = new ArrayList(3 + getPortList().size()
                            + getListDataList().size()
                            + getAuxiliaryDataList().size()
                            + getChildren().size());
        els.addAll(getPortList());
        els.addAll(getListDataList());
        els.addAll(getAuxiliaryDataList());
        els.addAll(getChildren());
        if (subsystem != null) { els.add(subsystem); }
        if (linkData != null) { els.add(linkData); }
        if (mask != null) { els.add(mask); }
        return els;
    }

    /**
     * Unlike getElements, the subsystem is replaced by the result of its own getAllElements, so
     * nested subsystems are flattened recursively, and the mask object is also included.
     */
    @Override
    public Collection getAllElements()
    {
        ArrayList els = new ArrayList(3 + getPortList().size()
                                        + getListDataList().size()
                                        + getAuxiliaryDataList().size()
                                        + getChildren().size());
        els.addAll(getPortList());
        els.addAll(getListDataList());
        els.addAll(getAuxiliaryDataList());
        els.addAll(getChildren());
        if (subsystem != null) { els.addAll(subsystem.getAllElements()); }
        if (linkData != null) { els.add(linkData); }
        if (maskObject != null) { els.add(maskObject); }
        if (mask != null) { els.add(mask); }
        return els;
    }

    //=========================================================================
    // Other methods
    //=========================================================================

    public SystemElement getSubsystem() { return this.subsystem; }
    public void setSubsystem(SystemElement system) { this.subsystem = system; }

	public Chart getMaskObject()
	{ return this.maskObject; }

	public void setMaskObject(Chart o)
	{ this.maskObject = o; }

	/**
	 * Throws rather than returning null when there is no BlockType attribute, so callers such as
	 * BlockParameterDefaults.applyDefaults need that attribute present.
	 */
	public String getBlockType()
	{
        NamedValue blockType = getBlockTypeAttribute();
        if (blockType != null) {
            return blockType.getValue().asString();
        }
        else {
            throw new java.lang.UnsupportedOperationException(
                "Block does not have a BlockType attribute"
            );
        }
	}

    /**
     * An owner reference takes precedence over the Name attribute; with neither available the call
     * throws.
     */
    @Override
    public String getLabel()
    {
        if (owner != null) {
            return owner.getQualifiedName();
        }
        NamedValue node = getNameAttribute();
        if (node != null) {
            return node.getValue().asString();
        }
        else {
            throw new java.lang.UnsupportedOperationException(
                "Block does not have a Name attribute"
            );
        }
    }

    //-------------------------------------------------------------------------

    @Override
    public String getTypeName()
    {
        // Without a Name attribute the type name is the literal Block; otherwise each newline
        // becomes a space before normalizeName, so a name of two words on two lines is passed on
        // as the two words separated by one space.
        NamedValue name = getNameAttribute();
        if (name == null) {
            return "Block";
        }
        String sname = name.getValue().asString();
        sname = sname.replaceAll("\\n", " ");
        return normalizeName(sname);
    }

    /**
     * These return the live lists, or an immutable empty list when nothing of that kind was added,
     * so adding through an empty result fails.
     */
    public Collection getPortList()
    { if (ports == null) { return Collections.emptyList(); }
      return ports; }
    public Collection getListDataList()
    { if (listData == null) { return Collections.emptyList(); }
      return listData; }
    public List getAuxiliaryDataList()
    { if (auxiliaryData == null) { return Collections.emptyList(); }
      return auxiliaryData; }
    public LinkData getLinkData()
    { return linkData; }

    public void setConfig(BlockElement ce)
    { this.config = ce; }

    /**
     * Keyed by getSectionName, which returns Block in this class.
     */
    @Override
    public String getKey()
    { return getSectionName(); }

    public NamedValue getBlockTypeAttribute()
    { return attributes.find("BlockType"); }
    public NamedValue getMaskTypeAttribute()
    { return attributes.find("MaskType"); }
    /**
     * Unlike the neighbouring getters this uses lookupAttribute rather than attributes.find, the
     * same call getPortNumber uses as its last fallback.
     */
    public NamedValue getSFBlockTypeAttribute()
    { return lookupAttribute("SFBlockType"); }
    public NamedValue getNameAttribute()
    { return attributes.find("Name"); }
    public NamedValue getPositionAttribute()
    { return attributes.find("Position"); }
    public NamedValue getMaskDescriptionAttribute()
    { return attributes.find("MaskDescription"); }
    public NamedValue getSourceTypeAttribute()
    { return attributes.find("SourceType"); }
    public NamedValue getSourceBlockAttribute()
    { return attributes.find("SourceBlock"); }
    @Override
    public String getSectionName()
    { return "Block"; }

    //=========================================================================
    // Owner reference
    //

    public void setOwnerRef(QualifiedNamed owner)
    { this.owner = owner; }

    public QualifiedNamed getOwnerRef()
    { return this.owner; }

    //=========================================================================
    // Mask
    //

    public MaskBlock getMask()
    { return this.mask; }

    //=========================================================================
    // Ports
    //

    // Looks in the "Ports" attribute, then in a PortCounts section, then in the looked-up "Ports" attribute.
    public Integer getPortNumber(PortKind kind)
    { NamedValue node = findChild("Ports");
      // Returns null when none of the three sources holds a value, so callers must handle a
      // missing count.
      if (node == null) {
          Element e = findChildSection("PortCounts");
          if (e == null) {
              NamedValue a = lookupAttribute("Ports");
              if (a == null) {
                  return null;
              }
              else {
                  return getPortIndexValue(kind, a);
              }
          }
          else {
              // Inside PortCounts, the attribute named after the kind, such as in or out, is read
              // directly; a missing or non-numeric value gives null.
              NamedValue a = e.findChild(kind.getName());
              if (a == null) {
                  return null;
              }
              AbstractValue av = a.getValue();
              if (av instanceof NumericValue) {
                  return ((NumericValue)av).value.intValue();
                  }
              else {
                  return null;
                  }
                  }
        }
        else {
      return getPortIndexValue(kind, node);
      }
    }

    /**
     * Reads the kind's slot from an int array value: for OUT, index 1, an array [2, 1] passes the
     * length check 2 >= 2 and gives 1, while a shorter array or a value that is not an int array
     * gives null.
     */
    private Integer getPortIndexValue(PortKind kind, NamedValue node)
    {
      int index = kind.getIndex();
      AbstractValue value = node.getValue();
      if (value instanceof IntArrayValue) {
          IntArrayValue array = (IntArrayValue)value;
          if (array.values.length >= index + 1) {
              return array.values[index].intValue();
              }
      }
      return null;
    }
}
