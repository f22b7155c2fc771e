/*
 * The top-level machine element. It sorts parsed children into data, output, event and chart lists
 * and keeps any other generic element as a child node. resolveAll resolves each chart against a
 * separate index of that chart's nested objects, while outputs, data and events resolve against
 * the caller's map with no chart. getAllElements leaves charts out, but getElements includes them.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Machine extends ChartObject implements StateflowParent {
	private List data;
	private List events;
	private List outputs;
	private List charts;

	public Machine(final ParsedSection element) {
		super(element);
	}

	@Override
	protected void initialize() {
		this.data = new ArrayList();
		this.events = new ArrayList();
		this.outputs = new ArrayList();
		this.charts = new ArrayList();
	}

	@Override
	public void addElement(final Element e) {
		// The instanceof chain is ordered, so an element that matches more than one type is stored
		// only in the first matching list.
		if (e instanceof Data) {
			this.data.add((Data) e);
		} else if (e instanceof MachineElement) {
			this.outputs.add((MachineElement) e);
		} else if (e instanceof Event) {
			this.events.add((Event) e);
		} else if (e instanceof Chart) {
			this.charts.add((Chart) e);
		} else if (e instanceof GenericElement) {
			this.addChild((GenericElement) e);
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public Chart getOwner() {
		return null;
	}

	public Collection getData() {
		return (Collection) this.data;
	}

	public Collection getOutputs() {
		return (Collection) this.outputs;
	}

	public Collection getEvents() {
		return (Collection) this.events;
	}

	public Collection getCharts() {
		return (Collection) this.charts;
	}

	@Override
	public boolean hasContent() {
		return !this.data.isEmpty() || !this.outputs.isEmpty() || !this.events.isEmpty() || !this.charts.isEmpty() || this.hasChildNodes();
	}

	@Override
	public Collection getElements() {
		final List elements = new ArrayList(this.outputs.size() + this.data.size() + this.events.size() + this.charts.size() + 1);
		elements.addAll(this.outputs);
		elements.addAll(this.data);
		elements.addAll(this.events);
		elements.addAll(this.charts);
		elements.addAll(this.getChildNodes());
		return elements;
	}

	@Override
	public Collection getAllElements() {
		final List elements = new ArrayList(this.outputs.size() + this.data.size() + this.events.size() + 1);
		elements.addAll(this.outputs);
		elements.addAll(this.data);
		elements.addAll(this.events);
		elements.addAll(this.getChildNodes());
		return elements;
	}

	@Override
	public String getTypeName() {
		// Requires a name attribute; its value fills the machine label message.
		return Environment.getMessage(jaltalio.Messages.lbl_elem_stateflow_machine, this.findChild("name").getValue().asString());
	}

	@Override
	public String getSectionName() {
		return "machine";
	}

	@Override
	public String getLabel() {
		return this.findChild("name").getValue().asString();
	}

	@Override
	public String getLabelAttributeName() {
		return "name";
	}

	@Override
	public String getKey() {
		return "Stateflow.Machine";
	}

	/**
	 * Walks depth-first, mapping each StateflowObject by its index and then indexing its own
	 * elements, so nested objects are all in the map. If an index repeats, the later object
	 * replaces the earlier entry.
	 */
	protected void indexElements(final Element e, final Map map) {
		for (final Object o : e.getElements()) {
			if (o instanceof StateflowObject) {
				final StateflowObject x = (StateflowObject) o;
				map.put(x.getIndex(), x);
				this.indexElements((Element) x, map);
			}
		}
	}

	public void resolveAll(final StateflowChart c, final Map map) {
		for (final Object o : this.charts) {
			final Chart chart = (Chart) o;
			// Each chart gets a fresh map, so an index used in two charts maps only to the object
			// in the chart being resolved.
			final HashMap cmap = new HashMap();
			this.indexElements((Element) chart, (Map) cmap);
			chart.resolveLinks(c, chart, this, (Map) cmap);
		}
		for (final Object o : this.outputs) {
			final MachineElement out = (MachineElement) o;
			out.resolveLinks(c, (Chart) null, this, map);
		}
		for (final Object o : this.data) {
			final Data out2 = (Data) o;
			out2.resolveLinks(c, (Chart) null, this, map);
		}
		for (final Object o : this.events) {
			final Event out3 = (Event) o;
			out3.resolveLinks(c, (Chart) null, this, map);
		}
	}

	public void setCharts(final List charts) {
		this.charts = charts;
	}
}
