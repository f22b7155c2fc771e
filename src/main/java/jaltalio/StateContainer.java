/*
 * The base for containers that sort parsed children into typed lists and keep other generic nodes
 * as child nodes; initialize creates the lists. resolveLinks resolves states, junctions, ports and
 * transitions in that order. It then moves each super transition to the container of its first sub
 * transition and removes sub transitions from the containers they were found in. Finally it drops
 * the moved items from this list before resolving events, data and messages.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class StateContainer extends ChartObject implements StateflowParent {
	private static final Logger LOGGER = LoggerFactory.getLogger(StateContainer.class);

	protected List data;
	protected List messages;
	protected List events;
	protected List junctions;
	protected List transitions;
	protected List states;
	protected List ports;

	public StateContainer(ParsedSection element) {
		super(element);
	}

	@Override
	protected void initialize() {
		data = new ArrayList();
		messages = new ArrayList();
		events = new ArrayList();
		junctions = new ArrayList();
		transitions = new ArrayList();
		states = new ArrayList();
		ports = new ArrayList();
	}

	@Override
	public void addElement(final Element e) {
		// The instanceof chain is ordered, so an element that matches several types lands only in
		// the first matching list.
		if (e instanceof Data) {
			data.add((Data) e);
		} else if (e instanceof Message) {
			messages.add((Message) e);
		} else if (e instanceof Event) {
			events.add((Event) e);
		} else if (e instanceof Junction) {
			junctions.add((Junction) e);
		} else if (e instanceof EntryExitPort) {
			ports.add((EntryExitPort) e);
		} else if (e instanceof Transition) {
			transitions.add((Transition) e);
		} else if (e instanceof State) {
			states.add((State) e);
		} else if (e instanceof GenericElement) {
			addChild((GenericElement) e);
		} else {
			throw new IllegalArgumentException();
		}
	}

	public void removeSubTransition(SubTransition subTn) {
		transitions.remove(subTn);
	}

	public Collection getData() {
		return (Collection) data;
	}

	public Collection getMessages() {
		return (Collection) messages;
	}

	public Collection getEvents() {
		return (Collection) events;
	}

	public Collection getJunctions() {
		return (Collection) junctions;
	}

	/**
	 * Returns a new list holding only the junctions that are StateflowPort instances;
	 * EntryExitPort searches it for entry and exit junctions.
	 */
	public Collection getFunctionJunctions() {
		return (Collection) junctions.stream().filter(StateflowPort.class::isInstance).map(StateflowPort.class::cast).collect(Collectors.toList());
	}

	public Collection getTransitions() {
		return (Collection) transitions;
	}

	public Collection getStates() {
		return (Collection) states;
	}

	public Collection getPorts() {
		return (Collection) ports;
	}

	@Override
	public boolean hasContent() {
		return !states.isEmpty() || !junctions.isEmpty() || !transitions.isEmpty() || !events.isEmpty() || !data.isEmpty() || !messages.isEmpty() || !ports.isEmpty() || hasChildNodes();
	}

	@Override
	public Collection getElements() {
		ArrayList elements = new ArrayList(data.size() + events.size() + messages.size() + junctions.size() + transitions.size() + states.size() + ports.size() + 1);
		elements.addAll(states);
		elements.addAll(junctions);
		elements.addAll(transitions);
		elements.addAll(events);
		elements.addAll(data);
		elements.addAll(messages);
		elements.addAll(ports);
		elements.addAll(getChildNodes());
		return elements;
	}

	@Override
	public Collection getAllElements() {
		return collectChildren(true);
	}

	/**
	 * Uses the same order as getElements; with allChildren false, the generic child nodes are left
	 * out.
	 */
	public Collection collectChildren(final boolean allChildren) {
		int listSize = data.size() + events.size() + messages.size() + junctions.size() + transitions.size() + states.size() + ports.size() + 1;
		final ArrayList chirds = new ArrayList(listSize);
		chirds.addAll(states);
		chirds.addAll(junctions);
		chirds.addAll(transitions);
		chirds.addAll(events);
		chirds.addAll(data);
		chirds.addAll(messages);
		chirds.addAll(ports);
		if (allChildren)
			chirds.addAll(getChildNodes());
		return chirds;
	}

	public IntArrayValue getTreeNode() {
		final NamedValue treeNode = attributes.find("treeNode");
		// Null when the container has no treeNode attribute.
		return (treeNode == null) ? null : (IntArrayValue) treeNode.getValue();
	}

	public void resolveLinks(final StateflowChart c, final Chart d, final StateflowParent parent, final Map map) {
		// Every transition is resolved before the regrouping loop below reads each first sub
		// transition's parent.
		for (State s : (List<State>) states)
			s.resolveLinks(c, d, this, map);
		for (Junction j : (List<Junction>) junctions)
			j.resolveLinks(c, d, this, map);
		for (EntryExitPort p : (List<EntryExitPort>) ports)
			p.resolveLinks(c, d, this, map);
		for (Transition t : (List<Transition>) transitions)
			t.resolveLinks(c, d, this, map);

		// Collects transitions to remove from this list afterwards, since removing them inside the
		// loop would change the list being iterated.
		ArrayList myTransitions = new ArrayList();

		for (Transition tn : (List<Transition>) transitions) {
			if (tn instanceof SuperTransition) {
				final SuperTransition superTn = (SuperTransition) tn;
				final SubTransition firstSubWire = superTn.getFirstSubTransition();
				// Without a first sub transition, the rest of this super transition's regrouping
				// is skipped.
				if (firstSubWire == null) {
					LOGGER.error("Null firstSubWire.");
					setParent(superTn);
					continue;
				}
				final StateflowObject tnParent = (StateflowObject) firstSubWire.getParent();
				if (tnParent == null) {
					LOGGER.error("Null tnParent for firstSubWire.");
					setParent((Element) firstSubWire);
					continue;
				}
				// A super transition whose first sub transition belongs to another container is
				// added there and removed from this list later.
				if (tnParent != this) {
					myTransitions.add(superTn);
					tnParent.addElement((Element) superTn);
				}
				for (final Object item : superTn.getSubTransitions()) {
					final SubTransition subTn = (SubTransition) item;
					if (subTn == null) {
						LOGGER.error("Null subTn in for loop.");
						setParent((Element) superTn);
						continue;
					}
					// Sub transitions owned here are removed from this list after the loop; those
					// owned by another container are removed from that container right away.
					if (subTn.getParent() == this) {
						myTransitions.add(subTn);
						continue;
					}
					final StateContainer tnParent2 = (StateContainer) subTn.getParent();
					if (tnParent2 == null) {
						LOGGER.error("Null tnParent for SubTn.");
						setParent((Element) subTn);
						continue;
					}
					tnParent2.removeSubTransition(subTn);
				}
				// The super transition is attached to its first sub transition's parent, whether
				// or not that parent is this container.
				superTn.attachTo(tnParent);
			}
		}
		for (final Object wire : myTransitions) {
			this.transitions.remove(wire);
		}
		for (final Event e : (List<Event>) this.events) {
			e.resolveLinks(c, d, this, map);
		}
		for (final Data dat : (List<Data>) this.data) {
			dat.resolveLinks(c, d, this, map);
		}
		for (final Message m : (List<Message>) this.messages) {
			m.resolveLinks(c, d, this, map);
		}
	}
}
