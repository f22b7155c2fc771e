package jaltalio;

import com.garravik.product.simmerge.FileOperationException;
import com.garravik.product.simmerge.MergePaths;
import com.garravik.product.simmerge.SimMerge;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prints one side's screenshots in batch mode, where no model is open beforehand: runs the side's
 * setup, loads its model in MATLAB (closing a model of the same name first), runs the markup,
 * prints the entries and closes the model again.
 */
public class ScreenshotBatchRunner {
	private static final Logger LOG = LoggerFactory.getLogger(ScreenshotBatchRunner.class);

	/**
	 * @throws FileOperationException if the model file can't be loaded in MATLAB
	 */
	public void runBatch(MergePaths paths, Set<NamedElement> entries, File dir, NodeContext context, String markup)
			throws FileOperationException {
		MatlabCommands matlab = SimMerge.getMatlab();
		String name = ParseUtil.fileLiteral(paths.sourceFile);
		LOG.info("Printing " + entries.size() + " screenshots of " + context.getHeader().getLabel() + " from "
				+ paths.sourceFile + " into " + dir);
		// A failure in setup or in loading becomes a FileOperationException naming the model file;
		// no close is attempted then.
		try {
			MatlabReportJobs.runSetup(matlab, paths);
			// A model already open under this name is closed first, so the file is loaded fresh.
			if (matlab.isBlockDiagramOpen(name)) {
				matlab.closeSystem(name, 0);
			}
			matlab.loadSystem(paths.sourceFile.getAbsolutePath());
		} catch (Exception e) {
			throw new FileOperationException("The model can't be loaded in MATLAB: " + e.getMessage(), e,
					paths.sourceFile);
		}
		try {
			// Empty markup runs nothing in MATLAB.
			if (!markup.isEmpty()) {
				matlab.execute(markup);
			}
			new ChartPrinter().print(matlab, entries, dir, StandardCharsets.UTF_8, true);
		} finally {
			// Closed even when the markup or the printing fails.
			matlab.closeSystem(name, 0);
		}
	}
}
