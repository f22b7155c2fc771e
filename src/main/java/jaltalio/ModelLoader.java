package jaltalio;

import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the model of a session in Simulink, shows its window at the given bounds and, in the
 * HILITE open mode, highlights the blocks that differ in the comparison of the current session.
 */
public class ModelLoader {

	private static final Logger LOG = LoggerFactory.getLogger(ModelLoader.class);

	/** Highlight styles for blocks added, deleted and changed; Simulink has user1 to user5. */
	static final HiliteStyle ADDED = new HiliteStyle(HiliteType.user1, HiliteColor.darkGreen, HiliteColor.green);
	static final HiliteStyle DELETED = new HiliteStyle(HiliteType.user2, HiliteColor.red, HiliteColor.orange);
	static final HiliteStyle CHANGED = new HiliteStyle(HiliteType.user3, HiliteColor.blue, HiliteColor.lightBlue);

	private final ModelSession session;
	private MatlabCommands matlab;
	private ReportTemplate reportTemplate;

	public ModelLoader(ModelSession session) {
		this.session = session;
	}

	public void setMatlabSession(MatlabCommands matlab) {
		this.matlab = matlab;
	}

	public void setReportTemplate(ReportTemplate reportTemplate) {
		this.reportTemplate = reportTemplate;
	}

	/**
	 * Opens the model and moves its window to the bounds. Another model of the same name is
	 * closed first, unless the session protects it and it has unsaved changes.
	 */
	public void showModel(Rectangle bounds, GraphicsConfiguration config) {
		String name = session.getModelName();
		// Three progress steps: loaded and opened, highlighted, window placed.
		reportTemplate.setMaximum(3);
		if (matlab.isBlockDiagramOpen(name)) {
			// A protected model with unsaved changes stops the call before anything is closed.
			if (session.isProtected() && matlab.isDirty(name)) {
				throw new IllegalStateException("The model " + name + " is open with unsaved changes.");
			}
			matlab.closeSystem(name, 0);
		}
		matlab.loadSystem(session.getFile().getAbsolutePath());
		matlab.execute("open_system(" + ParseUtil.quote(name) + ")");
		reportTemplate.setProgress(1);
		ScreenshotInputs inputs = SessionHolder.getInstance().getInputs();
		// Highlighting needs HILITE mode and comparison inputs in the session holder; progress
		// advances either way.
		if (session.getOptions().getMode() == OpenOptions.Mode.HILITE && inputs != null) {
			hiliteChanges(matlab, name, inputs.getResult(), session.getOptions().getSide());
		}
		reportTemplate.setProgress(2);
		placeWindow(name, bounds);
		reportTemplate.setProgress(3);
	}

	/**
	 * Highlights the blocks of one side of the result in the loaded model: those only on that
	 * side as added or deleted, those on both sides as changed.
	 */
	public static void hiliteChanges(MatlabCommands matlab, String modelName, ComparisonResult result, MergeSide side) {
		for (String statement : hiliteStatements(modelName, result, side)) {
			matlab.execute(statement);
		}
	}

	/** The MATLAB statements that highlight the changed blocks of one side in its model. */
	public static List<String> hiliteStatements(String modelName, ComparisonResult result, MergeSide side) {
		// Blocks only in the right model count as added, those only in the left as deleted.
		HiliteStyle only = side == MergeSide.Contributor ? ADDED : DELETED;
		List<String> statements = new ArrayList<String>();
		// The side's own style is set first, then CHANGED; both go to 'HiliteAncestorsData'.
		statements.add("set_param(0, 'HiliteAncestorsData', " + only.toMatlabStruct() + ")");
		statements.add("set_param(0, 'HiliteAncestorsData', " + CHANGED.toMatlabStruct() + ")");
		for (Iterator i = result.getDifferences().iterator(); i.hasNext();) {
			FilterContext context = ((Job) i.next()).getElementContext();
			Element element = side == MergeSide.Contributor ? context.getRightElement() : context.getLeftElement();
			// Only Assignment elements are highlighted.
			if (element instanceof Assignment) {
				// Every kind but CHANGED gets the side's own style.
				HiliteStyle style = context.getKind() == ChangeKind.CHANGED ? CHANGED : only;
				statements.add("hilite_system(" + ParseUtil.quote(blockPath(modelName, element)) + ", '"
						+ style.getHiliteType() + "')");
			}
		}
		return statements;
	}

	/** The Simulink path of a block: the model name and the block names down to it. */
	static String blockPath(String modelName, Element element) {
		LinkedList<String> names = new LinkedList<String>();
		// Assignment labels are kept from the root down, '/' doubled; e.g. model "m", "Sub"
		// holding "x/y" gives "m/Sub/x//y".
		for (Element e = element; e != null; e = e.getParent()) {
			if (e instanceof Assignment) {
				names.addFirst(e.getLabel().replace("/", "//"));
			}
		}
		// With no Assignment on the way up, the result is the model name and a trailing '/'.
		return modelName + "/" + String.join("/", names);
	}

	/** Moves the model's window; a model without a window (no display) is left as it is. */
	private static void placeWindow(String name, Rectangle bounds) {
		try {
			List windows = WindowTools.filterWindows(WindowTools.listWindows(), new TitleContainsMatcher(name));
			for (Iterator i = windows.iterator(); i.hasNext();) {
				WindowInfo window = (WindowInfo) i.next();
				// A window is taken if it is a model frame, or if it is the only one whose title
				// matches.
				if (WindowSelectors.modelFrame.matches(window) || windows.size() == 1) {
					WindowTools.setWindowBounds(window, bounds.x, bounds.y, bounds.width, bounds.height);
					return;
				}
			}
			LOG.info("No window of the model " + name + " to place.");
		} catch (RuntimeException | LinkageError e) {
			LOG.warn("Unable to place the window of the model " + name, e);
		}
	}
}
