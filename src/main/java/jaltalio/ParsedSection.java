/*
 * Dispatches a parsed section to an element constructor by its section name, with choices driven
 * by attributes for ports, junctions, data, blocks, arrays and Object sections. Helper predicates
 * inspect attributes such as pType, type, BlockType, $PropName and $ClassName. Several branches
 * first edit this section's attribute and child lists in place, so the handler built afterwards
 * sees the edited lists. Names with no handler, and some unmatched attribute combinations, give
 * null instead of an exception.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.TextUtil;

/**
 * Parsed data of an element from which the matching element handler is created.<br>
 * It is possible to modify this object before creating the actual element
 * through the create functions.
 */
public abstract class ParsedSection {

    /**
     * ParsedSection is a mutable parse result: createHandler dispatches on name, and some branches
     * strip meta attributes or move children before the handler is built.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ParsedSection.class);

    /**
     * Public and mutable; createHandler reads it at call time, so changing it changes which
     * handler is built.
     */
    public String name;
	/**
	 * Not set by the constructor; isSlx needs it assigned first.
	 */
	public SourceFormat format;
    public final String[] pathParts;
    public final List attributes;
    public final List children;
    public final int lineNumber;
    /**
     * Index of element in parent.
     */
    public final int index;
    /**
     * Expected number of child elements.
     */
    public final int initialSize;

    protected ParsedSection(String name, String[] pathParts, List attributes, List children, int lineNumber, int index, int estimatedChildren) {
        this.name = name;
        this.pathParts = pathParts;
        // The attribute and child lists are stored as given, not copied, so the in-place removals
        // below also change the caller's lists.
        this.attributes = attributes;
        this.children = children;
        this.lineNumber = lineNumber;
        this.index = index;
        this.initialSize = estimatedChildren;
    }


    /**
     * Subclasses return a section with the given name and children; createMaskHandler uses it to
     * build the artificial Parameters section.
     */
    public abstract ParsedSection withChildren(String restoredName, List restoredChildren);


	/**
	 * Branches are tried in order and the first exact, case-sensitive name match decides; for
	 * example Port builds a BlockPort while port goes through createPortHandler. The port and
	 * Object branches fall through to null when their attribute checks fail, and unknown names
	 * also give null.
	 */
	protected Element createHandler() throws FormatException {
        String name2 = this.name;
		if (name2.equals("Model") || name2.equals("Library") || name2.equals("Subsystem")) return new Model(this);
        else if (name2.equals("GraphicalInterface")) return new GraphicalInterface(this);
        else if (name2.equals("Array")) return createArray(this);
        else if (name2.equals("CustomProperty")) return new CustomPropertySection(this);
        else if (name2.equals("EnumStrPairs")) return new EnumStrPairs(this);
        else if (name2.equals("Simulink.SigProp")) return new SigProp(this);
        else if (name2.equals("SystemDefaults")) return new SystemDefaults(this);
        else if (name2.equals("BlockDefaults")) return new BlockDefaults(this);
        else if (name2.equals("BlockParameterDefaults")) return new BlockParameterDefaults(this);
        else if (name2.equals("AnnotationDefaults")) return new AnnotationDefaults(this);
        else if (name2.equals("LineDefaults")) return new LineDefaults(this);
        else if (name2.equals("MaskDefaults")) return new MaskDefaults(this);
        else if (name2.equals("MaskParameterDefaults")) return new MaskParameterDefaults(this);
        else if (name2.equals("System")) return new SystemElement(this);
        else if (name2.equals("Block")) return createBlock(this);
        else if (name2.equals("Port")) return new BlockPort(this);
        else if (name2.equals("List")) return new ListData(this);
        else if (name2.equals("LinkData")) return new LinkData(this);
        else if (name2.equals("DialogParameters")) return new DialogParameters(this);
        else if (name2.equals("Branch")) return Branch.create(this);
        else if (name2.equals("Annotation")) return new AnnotationElement(this);
        else if (name2.equals("Line")) return Line.create(this);
        else if (name2.equals("Stateflow")) return new StateflowChart(this);
        else if (name2.equals("machine")) return new Machine(this);
        else if (name2.equals("chart")) return new Chart(this);
        else if (name2.equals("state")) return State.createState(this);
        else if (name2.equals("junction")) return createJunction(this);
        else if (name2.equals("port")) {
            // Null here means pType was missing, not numeric, or of another port type, and the
            // method then returns null.
            Element portHandler = createPortHandler();
            if (portHandler != null) return portHandler;
        }
        else if (name2.equals("data")) {
            // A data section becomes a Message only when its first message child has isMessage set
            // to 1.
            return hasMessageChild() ? new Message(this) : new Data(this);
        }
        else if (name2.equals("target")) return new MachineElement(this);
        else if (name2.equals("event")) return new Event(this);
        else if (name2.equals("transition")) return Transition.create(this);
        else if (name2.equals("instance")) return new Instance(this);
        else if (name2.equals("MatData")) return new MatData(this);
        else if (name2.equals("DataRecord")) return new DataRecordNode(this);
        else if (name2.equals("Object")) {
            // removeObjectMeta runs before the handler is built, so the handler receives the
            // attributes without $PropName, $ClassName and $ObjectID.
            if (isMaskObject()) {
                removeObjectMeta();
                return createMaskHandler();
            }
            else if (isMaskParameter()) {
                removeObjectMeta();
                return createMaskParameter();
            }
        }

		return null;
	}


    private Element createPortHandler() {
        // Maps the numeric pType to a PortType: junction kinds become StateflowPort, entry and
        // exit ports become EntryExitPort, and any other kind gives null without a log. A missing
        // or non-numeric pType is logged as an error and also gives null.
        NamedValue pType = this.getAttribute("pType");
        if (pType != null) {
            AbstractValue val = pType.getValue();
            if (val instanceof NumericValue) {
                PortType portType = PortType.fromCode(((NumericValue)val).value.intValue());
                if (portType.equals(PortType.EntryJunction) || portType.equals(PortType.ExitJunction)) {
                    return new StateflowPort(this, portType);
                }
                else if (portType.equals(PortType.EntryPort) || portType.equals(PortType.ExitPort)) {
                    return new EntryExitPort(this, portType);
                }
                // else ignore
            }
            else {
                LOG.error("pType attribute is not a number");
            }
        }
        else {
            LOG.error("Missing pType attribute");
        }
        return null;
    }


    /**
     * The type attribute is required; only the history and connective names are accepted, and
     * anything else throws FormatException naming the bad value.
     */
    private Junction createJunction(ParsedSection element) throws FormatException {
        NamedValue type = element.getAttribute("type");
        if (type == null) {
            throw new FormatException("'type' attribute missing for Junction on line "+ element.lineNumber);
        }

        String typeName = type.getValue().asString();
        if ("HISTORY_JUNCTION".equals(typeName)) {
            return new HistoryJunction(element);
        }
        else if ("CONNECTIVE_JUNCTION".equals(typeName)) {
            return new ConnectiveJunction(element);
        }
        else {
            throw new FormatException("Found Junction unknown type attribute \""+ typeName +"\"");
        }
    }


    /**
     * Only the first child named message that is a GenericElement is consulted, and its isMessage
     * entry must be exactly the text 1; later message children are ignored.
     */
    protected boolean hasMessageChild() {
        for (Iterator it = children.iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            String name2 = child.getSectionName();
            if ("message".equals(name2) && child instanceof GenericElement) {
                NamedValue isMessage = ((GenericElement)child).findChild("isMessage");
                return isMessage != null && isMessage.getValue().asString().equals("1");
            }
        }
        return false;
    }


    /**
     * Picks the element class from BlockType: Inport gives BlockContainer, InportShadow gives
     * SubsystemBlock, and any other or missing type gives a plain Assignment.
     */
    protected Element createBlock(ParsedSection element) {
        NamedValue blockType = element.getAttribute("BlockType");
        if (blockType != null) {
            String name2 = blockType.getValue().asString();
            if ("Inport".equals(name2)) {
                return new BlockContainer(element);
            }
            else if ("InportShadow".equals(name2)) {
                return new SubsystemBlock(element);
            }
        }
        return new Assignment(element);
    }


    /**
     * Joins the path parts with slashes; for example {"Model","Sub","Gain"} becomes
     * Model/Sub/Gain.
     */
    public String getPath() {
        return TextUtil.join(pathParts, "/");
    }

    
    /**
     * Logs once when any attribute remains in the list, naming only the section type.
     */
    public void warnUnexpectedAttributes() {
        if (! this.attributes.isEmpty()) {
            LOG.warn("Element of type "+ name +" has unexpected attributes");
        }
    }
    
    /**
     * Linear search that returns the first attribute with exactly this name, or null.
     */
    public NamedValue getAttribute(String name) {
      for (Iterator it = attributes.iterator(); it.hasNext();) {
            NamedValue attr = (NamedValue)it.next();
            if (attr.getName().equals(name)) {
                return attr;
            }
        }
        return null;
    }

    /**
     * Only GenericElement children are compared, by label; the first match wins, and null is
     * returned otherwise.
     */
    public GenericElement getChildByName(String name) {
      for (Iterator it = children.iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            if (child instanceof GenericElement) {
                GenericElement elem = (GenericElement) child;
                if (elem.getLabel().equals(name)) return elem;
            }
        }
        return null;
    }

	public boolean isSlx() {
        return this.format.equals(SourceFormat.SLX);
    }


	/**
	 * Requires Type, PropName and Dimension, or throws FormatException. The kind is chosen in this
	 * order: a Simulink.MaskParameter type, then a TypeOptions property name, then isArrayElement;
	 * everything else becomes an AttributeNode. A dimension mismatch only logs a warning.
	 */
	protected Element createArray(ParsedSection element) {
      try {
        String type = null;
        NamedValue typeAttr = element.getAttribute("Type");
        NamedValue propName = element.getAttribute("PropName");
        NamedValue dimenAttr = element.getAttribute("Dimension");
        Element result = null;
        if (typeAttr != null && propName != null && dimenAttr != null) {
            int dimension = 0;
            try {
              // A non-numeric Dimension is read as "a*b" text and multiplied, e.g. "2*3" gives 6.
              // Text without '*' is parsed as a plain number; unreadable text leaves dimension at 0.
              dimension = ((NumericValue) dimenAttr.getValue()).value.intValue();
            }
            catch (Exception e) {
              // Reached when the value is not a NumericValue and the cast fails, so its text form
              // is parsed instead.
              String dimension1 = dimenAttr.getValue().toString();
              // TODO: not aware of how exactly dimensions are stored in the mdl file
              try {
                dimension = dimension1.indexOf("*") < 0 ? Integer.parseInt(dimension1.trim())
                        : Integer.parseInt(dimension1.substring(dimension1.indexOf("*") + 1)) * Integer.parseInt(dimension1.substring(0, dimension1.indexOf("*")));
              }
              catch (NumberFormatException nfe) {
                LOG.warn("Unreadable Array Dimension on line " + element.lineNumber + ": " + dimension1);
              }
            }
            type = typeAttr.getValue().asString();
            if (type.equals("Simulink.MaskParameter")) {
                result = buildMaskParameters(element);
            }
            else if (propName.getValue().asString().equals("TypeOptions")) {
                result = buildTypeOptions(element);
            }
            else if (isArrayElement(element.children, type, element.format)) {
                // children have name/data/attributes
                
                if (element.children.size() != dimension) {
                    LOG.warn("Array dimension mismatch on line " + element.lineNumber + ": Dimension=" + dimension + " but " + element.children.size() + " children present");
                }
                result = new Section(element);
            }
            else {
                // Subtracts the Type, PropName and Dimension attributes, which are still in the
                // list here; for example five attributes mean two data values.
                int actual = element.attributes.size() - 3;
                if (actual != dimension) {
                    LOG.warn("Array dimension mismatch on line " + element.lineNumber + ": Dimension=" + dimension + " but " + actual + " attributes present");
                }
                
                if (!element.children.isEmpty()) {
                    // A data-only array must have no children; this FormatException passes through
                    // the Throwable handler below.
                    throw new FormatException("Unexpected children for Array on line " + element.lineNumber);
                }
                
                // children only have data
                result = new AttributeNode(element);
            }
        } else {
            throw new FormatException("Unexpected Array format on line " + element.lineNumber + " At least one of 'Type'"
                    + ", 'PropName' or 'Dimension' attributes is missing.");
        }
        return result;
      }
      catch (Throwable t) {
        // Rethrows anything, including the checked FormatException, without wrapping it, so
        // callers see the original type.
        throw sneakyThrow(t);
      }
    }


    /**
     * True only when $PropName is Parameters and $ClassName is Simulink.MaskParameter.
     */
    protected boolean isMaskParameter() {
        NamedValue propName = this.getAttribute("$PropName");
        if (propName != null && "Parameters".equals(propName.getValue().asString())) {
            NamedValue type = this.getAttribute("$ClassName");
            if (type != null && "Simulink.MaskParameter".equals(type.getValue().asString())) {
                return true;
            }
        }
        return false;
    }


    /**
     * True only when $PropName is MaskObject and $ClassName is Simulink.Mask.
     */
    protected boolean isMaskObject() {
      NamedValue propName = this.getAttribute("$PropName");
      if (propName != null && "MaskObject".equals(propName.getValue().asString())) {
            NamedValue type = this.getAttribute("$ClassName");
            if (type != null && "Simulink.Mask".equals(type.getValue().asString())) {
                return true;
            }
        }
        return false;
    }


    protected MaskBlock createMaskHandler() {
        // move MaskParameter children into an artificial intermediate Parameters node
        
        if (! this.children.isEmpty()) {
            List extracted = new ArrayList();
            
            for (Iterator it = this.children.iterator(); it.hasNext();) {
                Element child = (Element) it.next();
                if (child instanceof MaskParameter) {
                    extracted.add(child);
                    // Iterator.remove deletes the child in place without breaking the loop.
                    it.remove();
                }
            }
            
            // Runs only when at least one MaskParameter was removed. The new ParameterList goes
            // after the remaining children, and it is in place before new MaskBlock(this) reads
            // the list.
            if (! extracted.isEmpty()) {
                // create artificial element
                ParsedSection parent = this.withChildren("Parameters", extracted);
                ParameterList params = new ParameterList(parent);
                this.children.add(params);
            }
        }
        
        return new MaskBlock(this);
    }


    protected Element createMaskParameter() {
        return new MaskParameter(this);
    }


    protected Element createTypeOptions() {
        return new TypeOptions(this);
    }



    /**
     * Rebuilds an array of mask parameters as a ParameterList. PropertyNode children become
     * MaskParameter objects made from their model without $ObjectID, keeping their rank and child
     * elements; other children pass through unchanged. The three array meta attributes are left
     * out of the list's own attributes.
     */
    private ParameterList buildMaskParameters(ParsedSection element) {
        // Parameters in children -> promote to MaskParameter handler
        List list = new ArrayList(element.initialSize);
        for (Iterator it = element.children.iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            if (child instanceof PropertyNode) {
                NamedValueList y = child.getModel();
                y.removeByName("$ObjectID");
                list.add(new MaskParameter(y, child.getRank(), child.getElements()));
            }
            else {
                list.add(child);
            }
        }
        
        // strip duplicates out of attributes
        int actual = element.attributes.size() - 3;
        // The capacity assumes the three meta attributes are present; an empty result uses
        // NamedValueList.empty().
        List attrList = new ArrayList(actual);
        for (Iterator it = element.attributes.iterator(); it.hasNext();) {
            NamedValue attr = (NamedValue) it.next();
            String name = attr.getName();
            if (! (name.equals("Type") || name.equals("PropName") || name.equals("Dimension"))) {
                attrList.add(attr);
            }
        }
        NamedValueList y = attrList.isEmpty() ? NamedValueList.empty() : new NamedValueList(attrList);
        return new ParameterList(y, element.index, list);
    }


    /**
     * Only childless arrays qualify. removeArrayMeta edits this section's list, and createArray
     * passes this as element, so the loop then sees only data attributes. Each Cell becomes an
     * Option that keeps its rank; any other attribute aborts with null after a warning.
     */
    private Element buildTypeOptions(ParsedSection element) {
        if (element.children.isEmpty()) {
            removeArrayMeta();
            
            // Cell attributes become Option attributes
            List opts = new ArrayList(element.attributes.size());
            for (Iterator it = element.attributes.iterator(); it.hasNext();) {
                NamedValue attr = (NamedValue) it.next();
                if (attr.getName().equals("Cell")) {
                    opts.add(new IndexedNamedValue("Option", attr.getValue(), attr.getRank()));
                }
                else {
                    LOG.warn("Unexpected attribute while parsing TypeOptions section. First one is: "+ attr.getName());
                    return null;
                }
            }
            NamedValueList y = new NamedValueList(opts);
            return new TypeOptions(y, element.index, element.children);
        }
        else {
            LOG.warn("Unexpected child elements while parsing TypeOptions section. First one is: "+ ((Element) element.children.get(0)).getSectionName());
            return null;
        }
    }


    /**
     * SLX arrays without children never count as element arrays; otherwise Handle and Struct types
     * always count, and other types count when they have children.
     */
    private static boolean isArrayElement(List list, String type, SourceFormat format) {
        if (format == SourceFormat.SLX && list.isEmpty()) {
            return false;
        } else if (type.equals("Handle") || type.equals("Struct")) {
            return true;
        } else {
            return !list.isEmpty();
        }
    }


    /**
     * Removes the object meta attributes in place through the iterator, so the list can be edited
     * while it is being walked.
     */
    protected void removeObjectMeta() {
        for (Iterator it = this.attributes.iterator(); it.hasNext();) {
            NamedValue val = (NamedValue) it.next();
            String name = val.getName();
            if (name.equals("$PropName") || name.equals("$ClassName") || name.equals("$ObjectID")) {
                it.remove();
            }
        }
    }


    /**
     * Same in-place removal, for the array meta attributes Type, PropName and Dimension.
     */
    protected void removeArrayMeta() {
        for (Iterator it = this.attributes.iterator(); it.hasNext();) {
            NamedValue val = (NamedValue) it.next();
            String name = val.getName();
            if (name.equals("PropName") || name.equals("Type") || name.equals("Dimension")) {
                it.remove();
            }
        }
    }


    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // original throwable is thrown unchanged; the RuntimeException return type lets callers
        // write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
