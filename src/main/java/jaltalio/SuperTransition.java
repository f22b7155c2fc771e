/*
 * Represents a transition made of sub-transitions. resolveLinks and resolveRefs both look up the
 * firstSubWire id in the shared id map, log details when the entry is missing or is not a
 * SubTransition, and store it. getSubTransitions and getAllElements build on that stored first
 * element.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a parent container for "SubTransitions".
 */
public class SuperTransition extends Transition {

	private static final Logger LOGGER = LoggerFactory.getLogger(SuperTransition.class);

	private SubTransition firstSubTransition;

	/**
	 * @param parent - reference to parent ParsedSection instance.
	 */
	public SuperTransition(ParsedSection parent) {
		super(parent);
	}

	@Override
	public Collection getAllElements() {
		// Sub-transitions come before the ordinary child nodes in the returned list.
		LinkedList coll = new LinkedList();
		coll.addAll(this.getSubTransitions());
		coll.addAll(getChildNodes());
		return coll;
	}

	@Override
	public void resolveLinks(StateflowChart sf, Chart f, StateflowParent parent, Map elementsById) {
		super.resolveLinks(sf, f, parent, elementsById);
		ChartObject o = (ChartObject) elementsById.get(this.indexOf("firstSubWire"));
		checkSubTransition(o);
		this.firstSubTransition = (SubTransition) o;
	}

	@Override
	public void resolveRefs(Chart f, StateflowParent parent, Map elementsById) {
		super.resolveRefs(f, parent, elementsById);
		ChartObject o = (ChartObject) elementsById.get(this.indexOf("firstSubWire"));
		checkSubTransition(o);
		this.firstSubTransition = (SubTransition) o;
	}

	/**
	 * Only logs and never throws; a failing toString on the unexpected element is caught and
	 * turned into a warning.
	 */
	private void checkSubTransition(ChartObject sfElem) {
		if (!(sfElem instanceof SubTransition)) {
			LOGGER.error("sfElem is not a SubTransition");
			LOGGER.info("SuperTransition:");
			logTransitionDetails(this);
			LOGGER.error("Expected SubTransition:");
			if (sfElem == null) {
				LOGGER.error("FIRST_SUB_WIRE is null");
			} else if (sfElem instanceof Transition) {
				logTransitionDetails((Transition) sfElem);
			} else {

				try {
					LOGGER.error("FIRST_SUB_WIRE stateflow element: " + sfElem.toString());
				} catch (Exception e) {
					LOGGER.warn("Exception while calling sfElem.toString().");
				}
			}
		}
	}

	/**
	 * @return an ArrayList of SubTransitions
	 */
	public ArrayList getSubTransitions() {
		ArrayList result = new ArrayList();
		// Follows previousSibling, not nextSibling, and stops at the first null; with no first
		// sub-transition the list is empty.
		for (SubTransition sub = this.firstSubTransition; sub != null; sub = sub.previousSibling) {
			result.add(sub);
		}
		return result;
	}

	/**
	 * 
	 * @return a reference to the first SubTransition
	 */
	public SubTransition getFirstSubTransition() {
		return this.firstSubTransition;
	}
}
