package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * The MATLAB statements that prepare one side's model for its screenshots: with highlighting,
 * they highlight the side's changed blocks as the opened model shows them ({@link ModelLoader}'s
 * styles). {@link ScreenshotRenderer} fills it from the comparison.
 */
public class ScreenshotDocument {
	private final ProgressReporter progress;
	private final ScreenshotInputs inputs;
	private final MergeSide side;
	private final String modelName;
	private final boolean highlight;
	private final List<String> statements = new ArrayList<String>();
	private boolean compact;

	/**
	 * @param modelName the model's name in MATLAB; null for the name of the side's model file
	 * @param highlight whether the changed blocks are highlighted
	 */
	public ScreenshotDocument(ProgressReporter progress, ScreenshotInputs inputs, MergeSide side, String modelName,
			boolean highlight) {
		this.progress = progress;
		this.inputs = inputs;
		this.side = side;
		// Without a given name, the Contributor side uses the contributor file and every other
		// side uses the target file.
		this.modelName = modelName != null ? modelName
				: ParseUtil.fileLiteral(side == MergeSide.Contributor ? inputs.getMergeInputs().getContributorFile()
						: inputs.getMergeInputs().getTargetFile());
		this.highlight = highlight;
		if (highlight) {
			HiliteStyle only = side == MergeSide.Contributor ? ModelLoader.ADDED : ModelLoader.DELETED;
			// Set twice before any block is highlighted: first the side's own style, then CHANGED.
			statements.add("set_param(0, 'HiliteAncestorsData', " + only.toMatlabStruct() + ")");
			statements.add("set_param(0, 'HiliteAncestorsData', " + ModelLoader.CHANGED.toMatlabStruct() + ")");
		}
	}

	/** Compact markup is one line, its statements separated by "; "; else one a line. */
	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	/** Adds what the changed node needs: its block highlighted on this side, if it has one. */
	public void addDifference(Job job) {
		FilterContext context = job.getElementContext();
		Element element = side == MergeSide.Contributor ? context.getRightElement() : context.getLeftElement();
		// Only an Assignment on this side gets a hilite statement, and only with highlighting on;
		// a missing side element adds nothing.
		if (highlight && element instanceof Assignment) {
			HiliteStyle style = context.getKind() == ChangeKind.CHANGED ? ModelLoader.CHANGED
					: side == MergeSide.Contributor ? ModelLoader.ADDED : ModelLoader.DELETED;
			statements.add("hilite_system(" + ParseUtil.quote(ModelLoader.blockPath(modelName, element)) + ", '"
					+ style.getHiliteType() + "')");
		}
		// Progress is the statement count, including the two set_param lines, so it moves only
		// when a statement was added.
		progress.setValue(statements.size());
	}

	public String getMarkup() {
		// The statements are joined, not terminated, so the last one has no separator.
		return String.join(compact ? "; " : ";\n", statements);
	}
}
