/*
 * createState reads the required type attribute and picks a concrete subclass. GROUP_STATE becomes
 * an annotation when isNoteBox is 1, and otherwise an atomic or plain box. FUNC_STATE is tested in
 * order for a truth table, an isEML flag and a Simulink function flag, then falls back to a plain
 * function. Any other type is tested for an action subsystem, then a Simulink component, then
 * becomes a plain state. Instances get their owner and parent later from resolveLinks or
 * attachOwner, and take their name from labelString.
 */
package jaltalio;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
    Base class for classes representing multiple aliases of "state" object in Stateflow charts.
    The concrete class is chosen from the attributes and children of the given element.
 */
public abstract class State extends StateContainer implements Positioned {
    private final static Logger logger2 = LoggerFactory.getLogger(State.class);
    private Chart owner;

    public static State createState(ParsedSection element4) throws FormatException {
        State state;
        NamedValue attrType = element4.getAttribute("type");
        if (attrType == null) {
            // Without a type the subclass cannot be chosen, so parsing stops and reports the
            // section's line number.
            throw new FormatException("'type' attribute missing for State on line " + element4.lineNumber);
        }
        String type = attrType.getValue().asString();
        if ("GROUP_STATE".equalsIgnoreCase(type)) {
            NamedValue attr = element4.getAttribute("isNoteBox");
            // isNoteBox must be numeric when present. Only a value of exactly 1 after truncation
            // makes an annotation, and absence or any other number makes a box.
            if (attr == null || ((NumericValue)attr.getValue()).value.intValue() != 1) {
                if (isSimulinkComponent(element4)) {
                    state = new AtomicBox(element4);
                } else {
                    state = new Box(element4);
                }
            } else {
                state = new StateflowAnnotation(element4);
            }
        } else if ("FUNC_STATE".equalsIgnoreCase(type)) {
            boolean isTruthTable = false;
            boolean isEmf = false;

            // Create truth table based on function with struct object containing an 'isTruthTable' field.
            GenericElement node = element4.getChildByName("truthTable");
            if (node != null) {
                NamedValue attribute = node.findChild("isTruthTable");
                // Only the presence of isTruthTable counts and its value is never read, so even 0
                // produces a ModelRoot.
                isTruthTable = attribute != null;
            }
            if (isTruthTable) {
                state = new ModelRoot(element4);
            } else {

                NamedValue attribute = null;

                // Embedded MATLAB functions
                node = element4.getChildByName("eml");

                if (node != null) {
                    attribute = node.findChild("isEML");
                    // intValue truncates, so a value of 1.5 also counts as set. A non-numeric
                    // isEML makes the cast throw.
                    isEmf = (attribute != null && ((NumericValue)attribute.getValue()).value.intValue() == 1);
                }

                if (isEmf) {
                    state = new EMFunction(element4);
                }
                else {
                    // Simulink functions instead of ordinary ones
                    boolean isSimulinkFunction = false;

                    node = element4.getChildByName("simulink");

                    if (node != null) {
                    	attribute = node.findChild("isSimulinkFcn");
                    	isSimulinkFunction = (attribute != null && ((NumericValue)attribute.getValue()).value.intValue() == 1);
                    }
                    
                    if (isSimulinkFunction) {
                    	state = new FunctionBlock(element4);
                    } else {
                    	state = new Function(element4);
                    }
                }
            }
        } else {
            // Other types: an OR_STATE with isActionSubsystem == 1 comes first, then a Simulink
            // component, then a PlainState.
            if (isActionSubsystem(type, element4)) {
                state = new SimulinkBasedState(element4);
            } else if (isSimulinkComponent(element4)) {
                state = new AtomicSubchart(element4);
            } else {
                state = new PlainState(element4);
            }
        }
        return state;
    }

    private static boolean isActionSubsystem(String type, ParsedSection element4) {
        // The comparison ignores case, and every type other than OR_STATE is rejected at once.
        if (!"OR_STATE".equalsIgnoreCase(type)) {
            return false;
        }

        GenericElement simulink = element4.getChildByName("simulink");
        if (simulink != null) {
            NamedValue comp = simulink.findChild("isActionSubsystem");
            if (comp != null && ((NumericValue)comp.getValue()).value.intValue() == 1)
                return true;
        }
        return false;
    }

    private static boolean isSimulinkComponent(ParsedSection element4) {
        GenericElement simulink = element4.getChildByName("simulink");
        // isComponent needs only to exist, whatever its value. blockName must also exist, and
        // without it a warning is logged and false is returned.
        if (simulink != null && simulink.findChild("isComponent") != null) {
            if (simulink.findChild("blockName") != null)
                return true;
            logger2.warn("State or Box with simulink.isComponent found (which indicates it's an AtomicSubchart/AtomicBox) but simulink.blockName attribute is missing. This will be considered a normal State/Box.");
        }
        return false;
    }

    protected State(ParsedSection element4) {
        super(element4);
    }

    @Override
    public Chart getOwner() {
        return owner;
    }

    @Override
    public void resolveLinks(StateflowChart modelConstants, Chart owner, StateflowParent parent, Map map) {
        // The superclass runs first. Then the owner goes into this class's own field, which
        // getOwner returns.
        super.resolveLinks(modelConstants, owner, parent, map);
        this.owner = owner;
        this.parent = parent;
    }

    /**
     * Unlike resolveLinks, this also turns the numeric chart and subviewer attributes into
     * references. machine is left untouched.
     */
    public void attachOwner(Chart owner, StateflowParent parent, Map data) {
        this.owner = owner;
        this.parent = parent;
        resolveRef("chart", data);
        resolveRef("subviewer", data);
    }

    @Override
    public String getSectionName() {
        return "state";
    }

    @Override
    public String getLabelAttributeName() {
        return "labelString";
    }

    public NamedValue getLabelString() {
        return attributes.find("labelString");
    }

    @Override
    public NamedValue getPosition() {
        return attributes.find("position");
    }

    public boolean isSubchart() {
        NamedValue superState = findChild("superState");
        // Only the exact, case-sensitive value "SUBCHART" counts, and a missing superState gives
        // false.
        return superState != null && (superState.getValue().asString().equals("SUBCHART"));
    }

    @Override
    public String getTypeName() {
        NamedValue attribute = getLabelString();

        if (attribute == null) {
            return super.getTypeName();
        }

        String label = attribute.getValue().asString();

        // A "?" label is returned as is, without simplify or normalizeName.
        if (label.equals("?"))
            return label;

        String typeName = NameUtil.simplify(attribute.getValue().asString());
        return normalizeName(typeName);
    }
}
