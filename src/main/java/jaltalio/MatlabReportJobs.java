package jaltalio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.FileUtilities;
import com.garravik.product.simmerge.MergePaths;
import com.garravik.product.simmerge.ScriptSetupResolver;

import us.hebi.matlab.mat.format.Mat5;
import us.hebi.matlab.mat.types.Array;
import us.hebi.matlab.mat.types.Char;
import us.hebi.matlab.mat.types.MatFile;
import us.hebi.matlab.mat.types.Matrix;

/**
 * The jobs of a report run that go through MATLAB: the setup scripts of each side (-blSetup*,
 * -wsSetup*), the models with their library links broken (-breakLinks), the base workspace of each side (-cmpWorkspace on), the m-file that highlights the
 * differences (-exportMfile) and the copies of the models with them highlighted
 * (-exportHilitedModels).
 */
public final class MatlabReportJobs {

	private static final Logger LOG = LoggerFactory.getLogger(MatlabReportJobs.class);

	private MatlabReportJobs() {
	}

	/** The model files of the options: -leftModel (target), -rightModel (contributor), -baseModel. */
	public static MergeInputs inputsOf(Map<String, String> options) {
		String base = options.get("baseModel");
		// -leftModel and -rightModel must be given, since new File(null) throws
		// NullPointerException; only -baseModel may be absent.
		return new MergeInputs(new File(options.get("leftModel")), null, new File(options.get("rightModel")), null,
				base == null ? null : new File(base), null);
	}

	/** Runs the setup script of the paths, if any, from the folder the resolver gives for it. */
	static void runSetup(MatlabCommands matlab, MergePaths paths) {
		if (paths.setupFile == null) {
			return;
		}
		LOG.info("Running the setup " + paths.setupFile + " of " + paths.sourceFile);
		// The folder is restored in finally, so a failing setup script does not leave MATLAB in
		// the setup's folder for later jobs.
		matlab.saveCurrentDir();
		try {
			// Without a setup folder the script runs from MATLAB's current folder.
			if (paths.setupParentDir != null) {
				matlab.changeDir(paths.setupParentDir.getAbsolutePath());
			}
			matlab.execute("run(" + ParseUtil.quote(FileUtilities.getCanonicalPathOrAbsolute(paths.setupFile)) + ")");
		} finally {
			matlab.restoreCurrentDir();
		}
	}

	/** Runs the side's setups, the library one (bl) first, then the workspace one (ws). */
	public static void runSetups(MatlabCommands matlab, Map<String, String> options, MergeInputs inputs, MergeSide side) {
		// A kind whose resolved paths have no setup file is skipped by runSetup.
		for (String kind : new String[] { "bl", "ws" }) {
			runSetup(matlab, ScriptSetupResolver.resolveMergePaths(ScriptSetups.fromOptions(options, kind), inputs, side));
		}
	}

	/** Runs the side's setups and loads its model. */
	static String loadModel(MatlabCommands matlab, Map<String, String> options, MergeInputs inputs, MergeSide side, File file) {
		runSetups(matlab, options, inputs, side);
		String name = ParseUtil.fileLiteral(file);
		// MATLAB holds one model of a name, so a model of the same name that is already open,
		// possibly the other side's, is closed before this file loads.
		if (matlab.isBlockDiagramOpen(name)) {
			matlab.closeSystem(name, 0);
		}
		matlab.loadSystem(file.getAbsolutePath());
		return name;
	}

	/**
	 * -breakLinks: replaces each model of the job by the copy MATLAB saves of it with its library
	 * links broken (after the side's setups, which may put the libraries on the path).
	 */
	public static void breakLinks(MatlabCommands matlab, Map<String, String> options, MergeInputs inputs,
			Map<String, NodeContext> models) throws IOException, FormatException {
		String[] names = { "leftModel", "rightModel", "baseModel" };
		MergeSide[] sides = { MergeSide.Target, MergeSide.Contributor, MergeSide.Base };
		File[] files = { inputs.getTargetFile(), inputs.getContributorFile(), inputs.getBaseFile() };
		for (int i = 0; i < names.length; i++) {
			// Sides without a model in the map, such as a missing base, are skipped.
			if (models.containsKey(names[i])) {
				String name = loadModel(matlab, options, inputs, sides[i], files[i]);
				// A fresh folder for each model lets the copy keep the original file name without
				// touching the original file.
				File dir = Files.createTempDirectory("breakLinks").toFile();
				File copy = new File(dir, files[i].getName());
				try {
					matlab.execute("save_system(" + ParseUtil.quote(name) + ", " + ParseUtil.quote(copy.getAbsolutePath())
							+ ", 'BreakAllLinks', true)");
					// Closed before the next side loads, because that side's model may share the
					// name.
					matlab.closeSystem(name, 0);
					models.put(names[i], ModelReader.read(copy));
				} finally {
					// The copy goes first, because File.delete removes only an empty folder.
					copy.delete();
					dir.delete();
				}
			}
		}
	}

	/**
	 * -cmpWorkspace on: fills the base workspace of each side from a cleared one by its setups,
	 * reads it back as a MAT file and gives it to the side's model, so the comparison includes it.
	 */
	public static void readWorkspaces(MatlabCommands matlab, Map<String, String> options, MergeInputs inputs,
			Map<String, NodeContext> models) throws IOException {
		String[] names = { "leftModel", "rightModel", "baseModel" };
		MergeSide[] sides = { MergeSide.Target, MergeSide.Contributor, MergeSide.Base };
		for (int i = 0; i < names.length; i++) {
			NodeContext model = models.get(names[i]);
			if (model != null) {
				// The workspace is cleared so that variables of the previous side do not show up
				// in this side's workspace.
				matlab.execute("clear");
				runSetups(matlab, options, inputs, sides[i]);
				File mat = File.createTempFile("workspace", ".mat");
				try {
					// save with only a file name writes every variable of the workspace.
					matlab.execute("save(" + ParseUtil.quote(mat.getAbsolutePath()) + ")");
					model.getHeader().setHandleArray(new BaseWorkspaceElement(readMatFile(mat)));
				} finally {
					mat.delete();
				}
			}
		}
	}

	/** The variables of a MAT file, each as the text of its value. */
	static Map<String, AbstractValue> readMatFile(File file) throws IOException {
		// The map keeps the order in which the MAT file lists the variables.
		Map<String, AbstractValue> vars = new LinkedHashMap<String, AbstractValue>();
		try (MatFile mat = Mat5.readFromFile(file)) {
			for (MatFile.Entry entry : mat.getEntries()) {
				vars.put(entry.getName(), QuotedString.fromRaw(toText(entry.getValue())));
			}
		}
		return vars;
	}

	private static String toText(Array value) {
		if (value instanceof Char) {
			return ((Char) value).getString();
		}
		if (value instanceof Matrix) {
			Matrix matrix = (Matrix) value;
			StringBuilder text = new StringBuilder("[");
			// Elements are separated by single spaces, so a row vector 1, 2.5, 3 gives "[1 2.5 3]"
			// and an empty matrix gives "[]".
			for (int i = 0; i < matrix.getNumElements(); i++) {
				text.append(i > 0 ? " " : "").append(format(matrix.getDouble(i)));
			}
			return text.append(']').toString();
		}
		return value.toString();
	}

	private static String format(double value) {
		// Finite whole values lose their ".0": 3.0 gives "3" and -0.0 gives "0", while 2.5,
		// Infinity and NaN keep Double's text.
		return value == Math.rint(value) && !Double.isInfinite(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	/** -exportMfile: writes the statements that open each model and highlight its differences. */
	public static void exportMfile(File file, ComparisonResult result, MergeInputs inputs) throws IOException {
		List<String> lines = new ArrayList<String>();
		// Only the target and contributor are opened and highlighted; the base model is left out.
		File[] files = { inputs.getTargetFile(), inputs.getContributorFile() };
		MergeSide[] sides = { MergeSide.Target, MergeSide.Contributor };
		for (int i = 0; i < files.length; i++) {
			String name = ParseUtil.fileLiteral(files[i]);
			lines.add("open_system(" + ParseUtil.quote(files[i].getAbsolutePath()) + ");");
			for (String statement : ModelLoader.hiliteStatements(name, result, sides[i])) {
				lines.add(statement + ";");
			}
		}
		// Each statement goes on its own line in UTF-8, and an existing file is overwritten.
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
	}

	/**
	 * -screenshotFormat: prints the compared system of each side into the files left and right of
	 * that format in the folder (SnapshotScreenshots), one side at a time, since MATLAB holds one
	 * model of a name and both sides often share it.
	 */
	public static void printSystems(MatlabCommands matlab, Map<String, String> options, File dir, ScreenshotInputs inputs) {
		Job system = inputs.getResult().getSystemJob();
		FilterContext elements = system.getElements();
		MergeInputs files = inputs.getMergeInputs();
		SnapshotScreenshots screenshots = new SnapshotScreenshots(matlab, new Snapshot(inputs.getEncodings()), dir,
				new ScreenshotOptions(options.get("screenshotFormat")));
		String name = loadModel(matlab, options, files, MergeSide.Target, files.getTargetFile());
		// The left job carries only the left element and the right job only the right one, so each
		// print covers the side that is loaded.
		screenshots.generate(new Job(null, new FilterContext(elements.getLeftElement(), null, null, elements.getKind(), Map.of())));
		// Closed before the contributor loads, since both sides often share a model name.
		matlab.closeSystem(name, 0);
		name = loadModel(matlab, options, files, MergeSide.Contributor, files.getContributorFile());
		screenshots.generate(new Job(null, new FilterContext(null, elements.getRightElement(), null, elements.getKind(), Map.of())));
		matlab.closeSystem(name, 0);
	}

	/**
	 * -exportHilitedModels: saves a copy of each model with its differences highlighted, in the
	 * subfolder left, right or base of the folder.
	 */
	public static void exportHilitedModels(MatlabCommands matlab, Map<String, String> options, File dir,
			ComparisonResult result, MergeInputs inputs) {
		File[] files = { inputs.getTargetFile(), inputs.getContributorFile() };
		MergeSide[] sides = { MergeSide.Target, MergeSide.Contributor };
		String[] folders = { "left", "right" };
		for (int i = 0; i < files.length; i++) {
			String name = loadModel(matlab, options, inputs, sides[i], files[i]);
			ModelLoader.hiliteChanges(matlab, name, result, sides[i]);
			File copy = new File(new File(dir, folders[i]), files[i].getName());
			// Creates the side's subfolder, and the folder itself, when they are missing.
			copy.getParentFile().mkdirs();
			matlab.saveSystemAs(name, copy.getAbsolutePath());
			matlab.closeSystem(name, 0);
		}
	}
}
