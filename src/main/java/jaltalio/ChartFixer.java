package jaltalio;

/**
 * Upgrades the name of a chart: older models name a chart by its full path, which starts with
 * the model name ("model/Chart"); the model part is dropped so the name stays the same when the
 * model file is renamed.
 */
public class ChartFixer {
	private final Chart chart;

	public ChartFixer(Chart chart) {
		this.chart = chart;
	}

	public void apply() {
		NamedValue name = chart.getNameProperty();
		if (name == null)
			return;
		// Example: "model/Chart" becomes "Chart"; a name without '/' is kept.
		String text = name.getValue().asString();
		// Only the first '/' is tested: with "//" there, the whole name stays as it is.
		int slash = text.indexOf('/');
		// "//" is an escaped '/' inside a name, not a path separator
		if (slash > 0 && !text.startsWith("//", slash))
			name.setValue(QuotedString.quote(text.substring(slash + 1)));
	}
}
