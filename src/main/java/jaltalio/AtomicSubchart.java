/*
 * A state that can hold an inner chart reference; its full element listing adds every element of
 * the mask chart reached through that reference, but only when a reference is set and has a mask
 * chart.
 */
package jaltalio;

import java.util.Collection;

public class AtomicSubchart extends PlainState implements ChartOwner {
	private Assignment innerChart;

	protected AtomicSubchart(final ParsedSection element) {
		super(element);
	}

	@Override
	public String getKey() {
		return "Stateflow.AtomicSubchart";
	}

	@Override
	public Collection getAllElements() {
		final Collection collection = super.getAllElements();
		if (this.innerChart != null) {
			if (BlockUtil.hasMaskChart(this.innerChart)) {
				final Chart cart = this.innerChart.getMaskObject();
				collection.addAll(cart.getAllElements());
			}
		}
		return collection;
	}

	@Override
	public void setInnerChart(final Assignment arr) {
		this.innerChart = arr;
	}

	@Override
	public Assignment getInnerChart() {
		return this.innerChart;
	}
}
