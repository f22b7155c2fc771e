/*
 * Connects two elements by a directed edge and answers neighbor queries over such edges. The
 * constructor registers the new edge with both of its ends. The static queries then walk each
 * element's properties, treat every entry as an edge, and collect the element at the other end
 * into a set.
 */
package jaltalio;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Edge {


	public Edge(Element from, Element to) {
		this.from = from;
		this.to = to;
		from.setHandler(this);
		to.setHandler(this);
	}

	private final Element from;
	private final Element to;

	public Element getFrom() {
		return from;
	}

	public Element getTo() {
		return to;
	}

	public boolean isTo(Element e) {
		return to == e;
	}

	/**
	 * When both ends are the same element, the to check runs first, so a self-loop reports IN.
	 */
	public Direction getKind(Element e) {
		if (to == e)
			return Direction.IN;
		else if (from == e)
			return Direction.OUT;
		else
			throw new IllegalArgumentException("Element passed to getKind must be the from or to of the edge.");
	}

	public Element getOther(Element e) {
		if (to == e)
			return from;
		else if (from == e)
			return to;
		else
			throw new IllegalArgumentException("Element passed to getOther must be the from or to of the edge.");
	}

	public static Set neighborsOfElement(Element e) {
		return neighborsOfAll(Collections.singleton(e));
	}

	/**
	 * Every entry in each element's properties must be an Edge, or the cast throws. A neighbor
	 * reached through several edges appears once, because the result is a set.
	 */
	public static Set neighborsOfAll(Iterable elements) {
		Set neighbors = new HashSet();		
		for (Object e : elements) {
			for (Object rawEdge : ((Element) e).getProperties()) {
				Edge edge = (Edge) rawEdge;
				neighbors.add(edge.getOther((Element) e));
			}
		}
		return neighbors;
	}

	public static Set neighborsByKindElement(Element e, Direction d) {
		return neighborsByKind(Collections.singleton(e), d);
	}

	public static Set neighborsByKind(Iterable elements, Direction d) {
		Set neighbors = new HashSet();
		for (Object e : elements) {
			for (Object rawEdge : ((Element) e).getProperties()) {
				Edge edge = (Edge) rawEdge;
				if (edge.getKind((Element) e).equals(d)) {
					neighbors.add(edge.getOther((Element) e));
				}
			}
		}
		return neighbors;
	}

}
