/*
 * A contract for elements that hold an inner chart reference, with defaults that reach the mask
 * chart through that reference and read an optional binding value from a simulink child node.
 */
package jaltalio;

public interface ChartOwner extends Positioned {

	public void setInnerChart(final Assignment arr);

	public Assignment getInnerChart();

	default boolean isLinked() {
		return BlockUtil.isLinked(this.getInnerChart());
	}

	default Chart getMachine() {
		return this.getInnerChart().getMaskObject();
	}

	default String getBindingName() {
		final GenericElement node = this.findChildNode("simulink");
		if (node != null) {
			final NamedValue binding = node.findChild("binding");
			if (binding != null) {
				return binding.getValue().asString();
			}
		}
		return null;
	}
}
