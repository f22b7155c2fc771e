/*
 * Turns a set of named model elements into screenshot print calls on a session. print sorts each
 * element into one of two argument lists. Chart elements and elements whose owner block is not
 * skipped become label and name pairs for sm_print_subsystems. Other state containers are first
 * assigned to new session variables by createReportVariable and listed for sm_print_charts. Each
 * non-empty list is wrapped in braces and passed with the output directory to its print function.
 * The session variables created along the way are kept in reportVariables and cleared at the end
 * of every print call.
 */
package jaltalio;

import com.garravik.module.util.FileUtilities;
import com.garravik.module.util.TimeUtilities;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChartPrinter {

	private static final Logger logger = LoggerFactory
			.getLogger(ChartPrinter.class);

	/**
	 * Names of session variables created during the current print call; clearReportVariables
	 * empties it, so a reused printer starts each call fresh.
	 */
	private final LinkedList reportVariables = new LinkedList();

	public ChartPrinter() {

	}

	/**
	 * Prints screenshots of the named elements into the given directory,
	 * subsystems through sm_print_subsystems and charts through sm_print_charts.
	 */
	public void print(MatlabCommands session, Set namedElements, File dir,
			Charset charset, boolean background) {
		// sfSb collects chart arguments and slSb subsystem arguments; each grows as label, space,
		// quoted name, space, so two subsystems give "L1 q1 L2 q2 " before the braces are added.
		StringBuilder sfSb = new StringBuilder();
		StringBuilder slSb = new StringBuilder();

		
		long sf_time = 0;
		long elapsed = 0;
		long tStart = java.lang.System.currentTimeMillis();
		for (Iterator it = namedElements.iterator(); it.hasNext();) {
			NamedElement ne = (NamedElement) it.next();
			Element element = ne.element;
			if (element instanceof ChartElement) {
				appendArgument(slSb, toLabel(element), ne.name);
			} else if (element instanceof StateContainer ) {
				if( element instanceof QualifiedNamed ) {
					Assignment parent = ((QualifiedNamed)element).getOwnerBlock();
					// When BlockUtil says to skip the owner block, the element goes into neither
					// list.
					if( BlockUtil.shouldSkip(parent) ) {
						continue;
					} else
						appendArgument(slSb, toLabel(parent.getSubsystem()), ne.name);
				} else {
					// Only this branch is timed, so sf_time counts report-variable creation alone.
					long tStart2 = java.lang.System.currentTimeMillis();
					appendArgument(sfSb, createReportVariable(session,
						(StateContainer) element), ne.name);
					elapsed = java.lang.System.currentTimeMillis() - tStart2;
					sf_time += elapsed;
				}
			} else {
				logger.error("Unexpected container element: "
						+ element.getKey());
			}
		}
		
		elapsed = java.lang.System.currentTimeMillis() - tStart;
		// All other loop time counts as SL time, so 500 ms in total with 300 ms of SF work logs SL
		// as 200 ms.
		long sl_time = elapsed - sf_time;

		StringBuilder sb = new StringBuilder();
		sb.append("Time for preparing input arguments to print functions:");
		sb.append("\n");
		sb.append("\tSL: ");
		sb.append(TimeUtilities.formatHmsMillis(sl_time));
		sb.append("\n");
		sb.append("\tSF: ");
		sb.append(TimeUtilities.formatHmsMillis(sf_time));
		sb.append("\n");
		sb.append("\tTotal: ");
		sb.append(TimeUtilities.formatHmsMillis(elapsed));
		logger.info(sb.toString());
		
		if (slSb.length() > 0) {
			slSb.insert(0, "{");
			slSb.append("}");
			// A MatlabBaseException is logged and skips the rest of this block, but the chart
			// print and the variable cleanup below still run.
			try {
				tStart = java.lang.System.currentTimeMillis();
				final List inputs = new ArrayList();
				inputs.add(ParseUtil.quote(FileUtilities.getCanonicalPathOrAbsolute(dir)));
				inputs.add(slSb.toString());
				String[] inputArray;
				if (background) {
					inputs.add("true");
				} else {
					inputs.add("false");
				}
				inputArray = (String[]) (inputs.toArray(new String[0]));
				session.assignFunctionCall(CallOutput.DEFAULT, "sm_print_subsystems",inputArray, charset);
				logger.info("Time for SL print: "
						+ TimeUtilities.formatHmsMillis(java.lang.System.currentTimeMillis() - tStart));
				MatlabCalls.finish(session, "sm_print_subsystems");
			} catch (MatlabBaseException ex) {
				logger.error(ex.getMessage(), ex);
			}

		}

		if (sfSb.length() > 0) {
			sfSb.insert(0, "{");
			sfSb.append("}");
			try {
				tStart = java.lang.System.currentTimeMillis();
				// The background flag is passed only when true, so in the foreground this function
				// gets two inputs rather than three.
				String[] inputs = null;
				if (background) {
					inputs = new String[] {
							ParseUtil.quote(FileUtilities
									.getCanonicalPathOrAbsolute(dir)),
							sfSb.toString(), "true" };
				} else {
					inputs = new String[] {
							ParseUtil.quote(FileUtilities
									.getCanonicalPathOrAbsolute(dir)),
							sfSb.toString() };
				}

				session.assignFunctionCall(CallOutput.DEFAULT,"sm_print_charts", inputs, charset);
				logger.info("Time for SF print: "
						+ TimeUtilities.formatHmsMillis(java.lang.System.currentTimeMillis() - tStart));
				MatlabCalls.finish(session, "sm_print_charts");
			} catch (MatlabBaseException ex) {
				logger.error(ex.getMessage(), ex);
			}
		}
		// Runs after both prints, so the chart variables still exist while sm_print_charts is
		// called.
		clearReportVariables(session);
	}

	/**
	 * Clears all recorded variables in one call with a space-separated list such as " v1 v2", and
	 * empties the list even when clearing fails.
	 */
	private void clearReportVariables(MatlabCommands session) {
		if (!reportVariables.isEmpty()) {

			StringBuilder sb = new StringBuilder();
			for (Iterator it = reportVariables.iterator(); it.hasNext();) {
				String var = (String) it.next();
				sb.append(" ");
				sb.append(var);
			}

			try {
				session.clearVariable(sb.toString());
			} catch (MatlabBaseException ex) {
				logger
						.warn(
								"Unable to clear report variables.", ex);
			}

			reportVariables.clear();
		}
	}

	private void appendArgument(StringBuilder sb, String prefix,
			String inputRef) {
		// A null label from toLabel, or a null variable from a failed createReportVariable, leaves
		// the element out without a further message.
		if (prefix == null) {
			return;
		}

		sb.append(prefix);
		sb.append(" ");
		sb.append(ParseUtil.quote(inputRef));
		sb.append(" ");
	}

	private String createReportVariable(MatlabCommands session,
			StateContainer container) {

		String var = null;

		try {

			Model parent = BlockUtil.getModel(container.getParent());

			String expr = NameUtil
					.toExpression(session, parent.getLabel(), container);

			// The name is recorded before the assignment, so it is cleared at the end of print
			// even if assign throws.
			var = session.generateUniqueVariable("sm_report_var");
			reportVariables.add(var);
			session.assign(var, expr);
		} catch (MatlabBaseException ex) {
			logger.error(ex.getMessage(), ex);
		}
		return var;
	}

	/**
	 * Logs and returns null for elements that are neither systems nor assignments.
	 */
	private String toLabel(Element container) {
		Model model = BlockUtil.getModel(container);
		if (container instanceof SystemElement) {
			return BlockUtil.getSystemLabel(model, (SystemElement) container);
		} else if (container instanceof Assignment) {
			return BlockUtil.getAssignmentLabel(model, (Assignment) container);
		}
		logger.error("Unexpected container element: " + container.getKey());
		return null;
	}
	
}
