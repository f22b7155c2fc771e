/*
 * A chart instance element whose children can only be generic nodes. resolveTarget resolves its
 * machine and chart references, then makes the referenced chart both its owner and its parent and
 * registers the instance on that chart. Until resolveTarget runs, getOwner returns null.
 */
package jaltalio;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Instance extends ChartObject {
	private static final Logger LOGGER = LoggerFactory.getLogger(Instance.class);
	private Chart owningChart;

	public Instance(final ParsedSection node) {
		super(node);
	}

	@Override
	public String getSectionName() {
		return "instance";
	}

	@Override
	public Chart getOwner() {
		return this.owningChart;
	}

	@Override
	public void addElement(final Element e) {
		if (e instanceof GenericElement) {
			this.addChild((GenericElement) e);
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public boolean hasContent() {
		return this.hasChildNodes();
	}

	@Override
	public Collection getElements() {
		return this.getChildNodes();
	}

	@Override
	public Collection getAllElements() {
		return this.getChildNodes();
	}

	public void resolveTarget(final Map map) {
		this.resolveRef("machine", map);
		this.resolveRef("chart", map);
		// The chart reference must resolve to a Chart, otherwise the cast fails.
		this.owningChart = (Chart) ((IdentifierValue) this.getChartProperty().getValue()).getSource();
		this.owningChart.setInstance(this);
		this.parent = this.owningChart;
	}

	/**
	 * The name attribute's value; Chart.getInstanceName reads it as a string.
	 */
	AbstractValue getTypeRef() {
		return this.getNameProperty().getValue();
	}

	@Override
	public String getLabelAttributeName() {
		return "name";
	}

	@Override
	public String getKey() {
		return "Stateflow.Instance";
	}

	public NamedValue getNameProperty() {
		return attributes.find("name");
	}

	public NamedValue getChartProperty() {
		return attributes.find("chart");
	}

}
