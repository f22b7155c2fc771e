/*
 * A chart section that is its own owner. Its name, type name and labels come from the block
 * reference set through setOwnerRef, so setOwnerRef must run before updateName, getTypeName,
 * getChartLabel or getQualifiedName. Instance.resolveTarget attaches an optional instance through
 * setInstance. Both element listings then end with that instance, and the chart counts as having
 * content. The key it reports depends on the chart's type attribute.
 */
package jaltalio;

import java.util.Collection;
import java.util.Map;

public class Chart extends StateContainer {
	private Assignment ownerRef;
	private Instance instance;
	private ChartOwner parentBox;

	public Chart(final ParsedSection element) {
		super(element);
	}

	@Override
	public Chart getOwner() {
		return this;
	}

	public Assignment getOwnerRef() {
		return this.ownerRef;
	}

	@Override
	public String getSectionName() {
		return "chart";
	}

	public void setOwnerRef(final Assignment ref) {
		this.ownerRef = ref;
	}

	@Override
	public void resolveLinks(final StateflowChart c, final Chart d, final StateflowParent parent, final Map map) {
		super.resolveLinks(c, d, parent, map);
		// The inherited container pass does not store the parent, so it is recorded here after the
		// children are resolved.
		this.parent = parent;
	}

	/**
	 * Binds the chart to its machine by storing the machine as parent, then resolves the machine
	 * and viewObj identifier references against the given index map.
	 */
	public void attachToMachine(final Machine parent, final Map map) {
		this.parent = parent;
		this.resolveRef("machine", map);
		this.resolveRef("viewObj", map);
	}

	public void updateName() {
		// Copies the owner's label into the existing name attribute as a quoted string.
		final QuotedString quoted = QuotedString.quote(this.ownerRef.getLabel());
		this.getNameProperty().setValue(quoted);
	}

	public NamedValue getNameProperty() {
		return attributes.find("name");
	}

	@Override
	public String getLabelAttributeName() {
		return "name";
	}

	public String getQualifiedName() {
		final Assignment assignment = BlockUtil.resolveBlock((Element) this.ownerRef);
		return assignment.getLabel();
	}

	@Override
	public String getTypeName() {
		return this.ownerRef.getTypeName();
	}

	public String getChartLabel() {
		return this.ownerRef.getLabel();
	}

	public void setInstance(final Instance instance) {
		this.instance = instance;
	}

	public String getInstanceName() {
		// Requires setInstance first; the result is the instance's name attribute value as a
		// string.
		return this.instance.getTypeRef().asString();
	}

	@Override
	public boolean hasContent() {
		return super.hasContent() || instance != null;
	}

	@Override
	public Collection getElements() {
		final Collection elements = super.getElements();
		if (this.instance != null) {
			elements.add(this.instance);
		}
		return elements;
	}

	@Override
	public Collection getAllElements() {
		final Collection elements = super.getAllElements();
		if (this.instance != null) {
			elements.add(this.instance);
		}
		return elements;
	}

	public Instance getInstance() {
		return this.instance;
	}

	@Override
	public String getKey() {
		// Checked in order: EML, truth table, state transition table. For example, type
		// TRUTHTABLE_CHART gives Stateflow.TruthTableChart, and a missing or other type gives the
		// plain chart key.
		if (this.isEmlChart()) {
			return "Stateflow.EMChart";
		}
		if (this.isTruthTable()) {
			return "Stateflow.TruthTableChart";
		}
		if (this.isStateTransitionTable()) {
			return "Stateflow.StateTransitionTableChart";
		}
		return "Stateflow.Chart";
	}

	public boolean isTruthTable() {
		final NamedValue type = this.getTypeProperty();
		return type != null && "TRUTHTABLE_CHART".equals(type.getValue().asString());
	}

	public boolean isStateTransitionTable() {
		final NamedValue type = this.getTypeProperty();
		return type != null && "STATE_EVENT_TABLE_CHART".equals(type.getValue().asString());
	}

	public boolean isEmlChart() {
		final NamedValue type = this.getTypeProperty();
		return type != null && "EML_CHART".equals(type.getValue().asString());
	}

	public NamedValue getTypeProperty() {
		return attributes.find("type");
	}

	public void setParentBox(final ChartOwner source) {
		this.parentBox = source;
	}

	public ChartOwner getParentBox() {
		return this.parentBox;
	}
}
