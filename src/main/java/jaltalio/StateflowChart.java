/*
 * Builds the root of a Stateflow block from its parsed children. The constructor indexes each
 * ChartObject by id, collects Instance children and charts, and takes the Machine, attaching the
 * charts to it. resolveLinks registers the machine's charts again and resolves references through
 * the shared id map. walkLinks follows the sibling-linked id chains from each chart and from the
 * machine, attaching states, junctions, data, events and transitions to their containers. It then
 * handles any id the chains did not reach.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The global object on each Stateflow block that holds the chart(s) and state definitions
 */
public class StateflowChart extends SimElement {

	private static final Logger LOGGER = LoggerFactory.getLogger(StateflowChart.class);

	/**
	 * Index-to-ChartObject map filled in the constructor and extended by resolveLinks; every chain
	 * walked below looks its ids up here.
	 */
	private final Map elementsById;

	public final Machine machine;

	/**
	 * Instance children in parse order; resolveLinks resolves each one's target.
	 */
	public final ArrayList transitions;


	/**
	 * @param parent - reference to parent ParsedSection instance.
	 */
	@SuppressWarnings({ "boxing", "cast" })
	public StateflowChart(ParsedSection parent) {
		super(parent);

		Machine globalMachine = null;
		elementsById = new HashMap<Integer, ChartObject>();
		ArrayList<Instance> trx = new ArrayList<Instance>();
		List<Chart> charts = new ArrayList<Chart>();
		// Children that are not ChartObjects are reported and skipped, so they get no id entry.
		for (Element conv : (List<Element>) parent.children) {
			if (!(conv instanceof ChartObject)) {
				reportDifference(LOGGER, this, conv, "Parsing unexpected Stateflow child element");
				continue;
			}
			ChartObject x = (ChartObject) conv;
			// A repeated index overwrites the earlier entry.
			elementsById.put(x.getIndex(), x);
			if (x instanceof Chart) {
				charts.add((Chart) x);
			} else if (x instanceof Instance) {
				trx.add((Instance) x);
			} else if (x instanceof Machine) {
				// A second Machine is only logged; the later one replaces the earlier.
				if (globalMachine != null) {
					LOGGER.error("Found two stateflow machines in one stateflow block");
				}
				globalMachine = (Machine) x;
			}
		}

		this.transitions = trx;

		// Construction fails when no Machine child exists.
		if (globalMachine == null) {
			throw new IllegalArgumentException("Stateflow block must have a machine");
		} else {
			this.machine = globalMachine;
		}

		this.machine.setParent(this);

		// Charts live in the machine, so getCharts reads them from there; this object's own
		// addElement ignores its input.
		for (Chart conv : charts) {
			this.machine.addElement(conv);
		}

	}

	/**
	 * Resolves reference IDs to real links.
	 */
	public void resolveLinks() {
		for (Chart w : (Collection<Chart>) machine.getCharts()) {
			this.elementsById.put(w.getIndex(), w);
		}

		this.machine.resolveAll(this, this.elementsById);

		for (Instance junction : (ArrayList<Instance>) this.transitions) {
			junction.resolveTarget(this.elementsById);
		}
	}

	/**
	 * Walk the tree.
	 */
	@SuppressWarnings({ "boxing", "cast" })
	public void walkLinks() {
		// Starts from every known index except the machine's; each walk removes the ids it visits,
		// so what remains afterwards was reached by no chain.
		Set<Integer> ids = new HashSet<Integer>(elementsById.keySet());
		ids.remove(this.machine.getIndex());
		for (Chart child : (Collection<Chart>) this.getCharts()) {
			child.attachToMachine(machine, elementsById);
			IntArrayValue p = child.getTreeNode();
			// The second tree-node value is the first child state id; a chart without a tree node
			// passes 0, which walkStates treats as an empty chain.
			this.walkStates(child, child, ids, p == null ? 0 : p.values[1].intValue());
		}
		// Machine-level chains are walked with no owning chart.
		this.walkJunctions(null, this.machine, ids, this.machine.indexOf("firstTarget"));
		this.walkJunctions(null, this.machine, ids, this.machine.indexOf("firstData"));
		this.walkJunctions(null, this.machine, ids, this.machine.indexOf("firstEvent"));
		// Unreached Instances still get their targets resolved, unreached charts are skipped, and
		// anything else is only logged.
		for (Integer i : ids) {
			ChartObject x = (ChartObject) elementsById.get(i);
			if (x instanceof Instance) {
				((Instance) x).resolveTarget(elementsById);
			} else if (x instanceof Chart) {
				// nothing to do
			} else {
				LOGGER.error("element wasn't found while walking links");
			}
		}
	}

	/**
	 * Walks one sibling chain of states. Tree-node values are read as parent, first child, left
	 * sibling and right sibling: each state is attached and checked, its child chain is walked
	 * recursively, and the walk then moves to its right sibling.
	 */
	@SuppressWarnings("boxing")
	private void walkStates(Chart parentWire, StateflowParent parentState, Set ids, int firstState) {
		int parent = parentState.getIndex();
		int leftSibling = 0;
		int currentID = firstState;
		// An id of 0 ends the chain; for 5 → 7 → 0, states 5 and 7 are visited, and state 7 must
		// report left sibling 5.
		while (currentID != 0) {
			ids.remove(currentID);
			State sf = (State) elementsById.get(currentID);
			sf.attachOwner(parentWire, parentState, elementsById);
			parentState.addElement(sf);
			// get links for all state items
			IntArrayValue p = sf.getTreeNode();
			// Mismatches are only warned about; the walk still follows the stored links.
			if (p.values[0].intValue() != parent) {
				LOGGER.warn("Parent link of State does not match ID of parent");
			}
			if (p.values[2].intValue() != leftSibling) {
				LOGGER.warn("Left link of #" + currentID + " does not match #" + leftSibling);
			}
			leftSibling = currentID;
			currentID = p.values[3].intValue();
			// walk down
			walkStates(parentWire, sf, ids, p.values[1].intValue());
		}

		// Each level walks its own data, event, transition and junction chains after all its child
		// states, so deeper levels finish first.
		walkJunctions(parentWire, parentState, ids, parentState.indexOf("firstData"));
		walkJunctions(parentWire, parentState, ids, parentState.indexOf("firstEvent"));
		walkJunctions(parentWire, parentState, ids, parentState.indexOf("firstTransition"));
		walkJunctions(parentWire, parentState, ids, parentState.indexOf("firstJunction"));
	}

	/**
	 * Same chain walk for non-state elements, reading parent, left sibling and right sibling from
	 * getBounds.
	 */
	@SuppressWarnings({ "boxing" })
	private void walkJunctions(Chart parentWire, StateflowParent parentState, Set ids, int firstJunction) {
		int parent = parentState.getIndex();
		int leftSibling = 0;
		int currentID = firstJunction;
		Number[] p;
		while (currentID != 0) {
			ids.remove(currentID);

			Geometric m = (Geometric) elementsById.get(currentID);
			// Must run before the super-transition branch, since resolveRefs is what sets its
			// first sub-transition.
			m.resolveRefs(parentWire, parentState, elementsById);
			// A super-transition goes to the element holding its first sub-transition, or stays in
			// parentState when none resolves.
			if (m instanceof SuperTransition) {
				SuperTransition superTransition = (SuperTransition) m;
				// the super-transition belongs to the element that holds its first sub-transition
				ChartObject firstSubWire = resolveFirstSubWire(superTransition);
				if (firstSubWire == null) {
					parentState.addElement(m);
				} else {
					firstSubWire.addElement(superTransition);
					superTransition.setParent(firstSubWire);
				}
			} else if (m instanceof SubTransition && !((SubTransition) m).isUnattached()) {
				// attached sub-transitions are reached through their super-transition
			} else {
				parentState.addElement(m);
			}

			p = m.getBounds();
			if (p[0].intValue() != parent) {
				LOGGER.warn("Parent link of Stateflow Element does not match ID of parent");
			}
			if (p[1].intValue() != leftSibling) {
				LOGGER.warn("Left link of #" + currentID + " does not match #" + leftSibling);
			}
			leftSibling = currentID;
			currentID = p[2].intValue();
		}
	}

	/**
	 * Uses the parent id in the first sub-transition's bounds as the owner; returns null after
	 * logging when there is no first sub-transition, and also returns null when that id is absent
	 * from the map.
	 */
	private ChartObject resolveFirstSubWire(SuperTransition superTransition) {
		SubTransition sub = superTransition.getFirstSubTransition();

		// Without a first sub-transition there is no owner; the caller keeps it in its container.
		if (sub == null) {
			LOGGER.error("Null firstSubWire.");
			logTransitionDetails(superTransition);
			return null;
		}

		Number[] a = sub.getBounds();

		return (ChartObject) elementsById.get(a[0].intValue());
	}

	/**
	 * Does nothing; child elements are tracked through the elementsById map
	 * and attached while the links are walked.
	 *
	 * @param element - ignored.
	 */
	@Override
	public void addElement(Element element) {
	}

	@Override
	public boolean hasContent() {
		return true;
	}

	/**
	 * @return the charts of the machine.
	 */
	public Collection getCharts() {
		return this.machine.getCharts();
	}

	@Override
	public Collection getElements() {
		// A new one-element list holding only the machine, so callers reach the charts through it.
		ArrayList items = new ArrayList(1);
		items.add(this.machine);
		return items;
	}

	@Override
	public Collection getAllElements() {
		// Always empty here, unlike getElements.
		return Collections.emptySet();
	}

	@Override
	public boolean hasChildren() {
		return false;
	}

	@Override
	public Collection getChildren() {
		return Collections.emptyList();
	}

	@SuppressWarnings("nls")
	@Override
	public String getTypeName() {
		return "Stateflow";
	}

	@Override
	public String getLabel() {
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("nls")
	@Override
	public String getKey() {
		return "Stateflow";
	}

	@Override
	public void addFilter(PropertyLookup to) {
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("nls")
	@Override
	public String getSectionName() {
		return "Stateflow";
	}

	/**
	 * @return a reference to the machine object.
	 */
	public Machine getMachine() {
		return this.machine;
	}
}
