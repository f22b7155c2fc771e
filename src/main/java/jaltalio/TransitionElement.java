/*
 * Models the src or dst section of a Stateflow transition as a generic element. It adds lookups
 * for the intersection attribute and a numeric id, and keeps the owning transition set through
 * setTransition.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The source or destination section of a Stateflow transition.
 */
public class TransitionElement extends GenericElement {
    private Transition transition;
    private static final Logger log5 = LoggerFactory.getLogger(TransitionElement.class);

    /**
     * Constructor.
     */
    public TransitionElement(ParsedSection source) {
        super(source);
    }

    /**
     * @return null if none
     */
    public NamedValue getIntersection() {
        return attributes.find("intersection");
    }

    public void setTransition(Transition t) {
        transition = t;
    }

    public int getId() {
        // The id attribute takes precedence over SSID. When neither exists, or the value is not
        // numeric, 0 is returned; for example, SSID 7 with no id gives 7.
        NamedValue n = attributes.find("id");
        if (n == null) {
            n = attributes.find("SSID");
            if (n == null) {
                return 0;
            }
        }
        AbstractValue nv = n.getValue();
        if (nv instanceof NumericValue) {
            return ((NumericValue)nv).value.intValue();
        }
        return 0;
    }
}
