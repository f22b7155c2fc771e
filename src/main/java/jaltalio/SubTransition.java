package jaltalio;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A transition segment that may belong to a SuperTransition, linked through
 * its subLink attribute.
 */
public class SubTransition extends Transition {

	private static final Logger LOGGER = LoggerFactory.getLogger(SubTransition.class);
	private SuperTransition superTransition;
	SubTransition nextSibling;
	SubTransition previousSibling;

	/**
	 * @param parent - reference to parent ParsedSection instance.
	 */
	public SubTransition(ParsedSection parent) {
		super(parent);
	}

	@Override
	public void resolveLinks(StateflowChart sf, Chart f, StateflowParent parent, Map elementsById) {
		super.resolveLinks(sf, f, parent, elementsById);
		NamedValue o = attributes.find("subLink");
		if (o != null) {
			// Assumes subLink parsed into an IntArrayValue; any other value type makes the cast
			// throw.
			Number[] sl = ((IntArrayValue) o.getValue()).values;
			if (sl[0].intValue() != 0) {
				// The lookup key is the boxed Number from sl; a key that is not an Integer will
				// not match the Integer keys.
				this.superTransition = (SuperTransition) elementsById.get(sl[0]);
			}
			if (sl[1].intValue() != 0) {
				this.nextSibling = (SubTransition) elementsById.get(sl[1]);
			}
			if (sl[2].intValue() != 0) {
				this.previousSibling = (SubTransition) elementsById.get(sl[2]);
			}
		} else {
			LOGGER.info("Orphan SUB transition found.");
		}
	}

	@Override
	public void resolveRefs(Chart f, StateflowParent parent, Map elementsById) {
		super.resolveRefs(f, parent, elementsById);
		NamedValue o = attributes.find("subLink");
		if (o != null) {
			Number[] sl = ((IntArrayValue) o.getValue()).values;
			if (sl[0].intValue() != 0) {
				this.superTransition = (SuperTransition) elementsById.get(sl[0]);
			}
			if (sl[1].intValue() != 0) {
				this.nextSibling = (SubTransition) elementsById.get(sl[1]);
			}
			if (sl[2].intValue() != 0) {
				this.previousSibling = (SubTransition) elementsById.get(sl[2]);
			}
		} else {
			LOGGER.info("Orphan SUB transition found.");
		}
	}

	/**
	 * 
	 * @return true if this indicates there is not yet a resolved superTransition object
	 * else false. 
	 */
	public boolean isUnattached() {
		// Stays true until a resolve call finds a nonzero super link.
		return this.superTransition == null;
	}
	
	/**
	 * 
	 * @return a reference to the superTransition.
	 */
	public SuperTransition getSuperTransition() {
		return this.superTransition;
	}
}
