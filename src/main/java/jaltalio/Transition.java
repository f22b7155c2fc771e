/*
 * An abstract transition built by create from the section's type attribute: no type gives a
 * default transition, SUPER a super transition, SUB a sub transition, and any other value a
 * FormatException. Resolving links or references reads the src and dst child nodes and registers
 * the transition on each. It then creates an edge from the mapped source object and another to the
 * mapped destination object. Edges report back through setHandler, which fills the links that
 * getSource, getDestination, getTypeName and getProperties read.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class Transition extends LinkedObject {
	/**
	 * The edge ending at this transition; null means there is no source, which isFromDefault
	 * reports as true.
	 */
	private Edge srcLink;
	private Edge dstLink;

	public static Transition create(final ParsedSection node) throws FormatException {
		final NamedValue attribute = node.getAttribute("type");
		final String type = (attribute == null) ? null : attribute.getValue().asString();
		if (type == null)
			return new DefaultTransition(node);
		if ("SUPER".equals(type))
			return new SuperTransition(node);
		if ("SUB".equals(type))
			return new SubTransition(node);
		throw new FormatException("Found Transition unknown type attribute \"" + type + "\"");
	}

	protected Transition(final ParsedSection element) {
		super(element);
	}

	@Override
	public void resolveLinks(final StateflowChart c, final Chart d, final StateflowParent parent, final Map map) {
		super.resolveLinks(c, d, parent, map);
		final TransitionElement src = this.getSrcState();
		if (src != null) {
			src.setTransition(this);
			final StateflowObject srcParent = (StateflowObject) map.get(src.getId());
			// The new edge is not stored here; srcLink and dstLink are filled only through
			// setHandler.
			if (srcParent != null)
				new Edge(srcParent, this);
		}
		final TransitionElement dst = this.getDstState();
		if (dst != null) {
			dst.setTransition(this);
			final StateflowObject dstParent = (StateflowObject) map.get(dst.getId());
			if (dstParent != null)
				new Edge(this, dstParent);
		}
	}

	@Override
	public void resolveRefs(final Chart d, final StateflowParent parent, final Map map) {
		// The same steps as resolveLinks, run after the inherited reference resolution.
		super.resolveRefs(d, parent, map);
		final TransitionElement src = this.getSrcState();
		if (src != null) {
			src.setTransition(this);
			final StateflowObject srcParent = (StateflowObject) map.get(src.getId());
			if (srcParent != null)
				new Edge(srcParent, this);
		}
		final TransitionElement dst = this.getDstState();
		if (dst != null) {
			dst.setTransition(this);
			final StateflowObject dstParent = (StateflowObject) map.get(dst.getId());
			if (dstParent != null)
				new Edge(this, dstParent);
		}
	}

	@Override
	public void setHandler(final Edge edge) {
		// An edge ending at this transition becomes the source link; any other edge becomes the
		// destination link.
		if (edge.isTo(this)) {
			this.srcLink = edge;
		} else {
			dstLink = edge;
		}
	}

	public Element getSource() {
		return (srcLink != null) ? srcLink.getFrom() : null;
	}

	public Element getDestination() {
		return (dstLink != null) ? dstLink.getTo() : null;
	}

	@Override
	public Collection getProperties() {
		final List properties = new ArrayList();
		if (srcLink != null)
			properties.add(srcLink);
		if (dstLink != null)
			properties.add(dstLink);
		return properties;
	}

	@Override
	public String getSectionName() {
		return "transition";
	}

	@Override
	public String getLabelAttributeName() {
		return "labelString";
	}

	@Override
	public String getLabel() {
		final NamedValue v = attributes.find(this.getLabelAttributeName());
		return (v != null) ? v.getValue().asString() : null;
	}

	@Override
	public String getTypeName() {
		final StringBuilder buf = new StringBuilder();
		// A missing end leaves its side empty; for example, with only a destination whose type
		// name is B, the result is " --> B".
		if (this.srcLink != null)
			buf.append(this.srcLink.getOther(this).getTypeName());
		buf.append(" --> ");
		if (this.dstLink != null)
			buf.append(this.dstLink.getOther(this).getTypeName());
		return buf.toString();
	}

	@Override
	public String getKey() {
		return "Stateflow.Transition";
	}

	public NamedValue getTypeProperty() {
		return attributes.find("type");
	}

	public NamedValue getLabelString() {
		return attributes.find("labelString");
	}

	public NamedValue getMidPoint() {
		return attributes.find("midPoint");
	}

	public TransitionElement getSrcState() {
		return (TransitionElement) this.findChildNode("src");
	}

	public TransitionElement getDstState() {
		return (TransitionElement) this.findChildNode("dst");
	}

	public NamedValue getSrcProperty() {
		// Requires a src child node and returns its intersection value.
		return this.getSrcState().getIntersection();
	}

	public NamedValue getDstProperty() {
		return this.getDstState().getIntersection();
	}

	public Edge getSrcLink() {
		return this.srcLink;
	}

	public Edge getDstLink() {
		return this.dstLink;
	}

	public boolean isFromDefault() {
		return this.srcLink == null;
	}
}
