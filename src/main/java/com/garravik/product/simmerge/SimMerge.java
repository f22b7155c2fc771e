package com.garravik.product.simmerge;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.licensing.olicense.LicenseException;
import com.garravik.module.licensing.olicense.OLicense;

import jaltalio.FormatException;
import jaltalio.ReportExport;
import jaltalio.KeyException;
import jaltalio.LicenseInfo;
import jaltalio.LogConfig;
import jaltalio.MainFrame;
import jaltalio.MatlabComRegistrar;
import jaltalio.MatlabConnector;
import jaltalio.MatlabInstance;
import jaltalio.MatlabRootFinder;
import jaltalio.MatlabCommands;
import jaltalio.MergeController;
import jaltalio.ModelReader;
import jaltalio.NodeContext;
import jaltalio.Platform;
import jaltalio.ScriptSetups;
import jaltalio.UserMessage;

/**
 * The program's start: reads the command line, checks the licence, then runs the job through
 * {@link #execute(Map, MergeJob)}.
 */
public final class SimMerge {

	public static final Logger logger = LoggerFactory.getLogger(SimMerge.class);

	/** The licence held by this process; released at shutdown by CleanupTask. */
	static LicenseInfo licenseInfo;

	/** File in the installation directory that says where the licence comes from. */
	static final String LICENSE_FILE = "license.properties";

	/** Options that only the export (report) parser knows; one of them selects that parser. */
	private static final String[] EXPORT_ONLY_OPTIONS = { "export", "exportLegacy", "exportMfile",
			"exportHilitedModels", "exportAssetsDir", "screenshotFormat", "matlab", "matlabSetup",
			"license", "version", "silent" };

	/** Options that make a run produce a report instead of opening the window. */
	private static final String[] REPORT_OPTIONS = { "export", "exportLegacy", "exportMfile", "exportHilitedModels" };

	private static boolean cleanupRegistered;

	/** The MATLAB session of the run, when the options name one; the window and report use it. */
	static MatlabCommands matlab;

	/** The options of the run; the window's comparison reads its MATLAB jobs from them. */
	private static Map<String, String> options = new HashMap<String, String>();

	private SimMerge() {
	}

	public static void main(String[] args) {
		System.exit(run(args));
	}

	/**
	 * Does everything main does except ending the process.
	 *
	 * @return The exit status.
	 */
	static int run(String[] args) {
		// Logging goes to the file before anything else, so usage errors are logged too; -verbose
		// reconfigures it below.
		File logFile = new File(getSettingsDir(), "simmerge.log");
		logFile.getParentFile().mkdirs();
		LogConfig.configure(logFile.getPath(), false);
		LogConfig.setLogLevel(false);
		final Map<String, String> options;
		try {
			options = parse(args);
		} catch (UsageException e) {
			// A UsageException without detail means an option lacked its value.
			showUsageError(e.getDetail() != null ? e.getDetail() : "an option is missing its value");
			return status(ExitCode.FAILURE_INPUTS);
		}
		// -h and -version answer before the licence check, so they work without a licence.
		if (options.containsKey("h")) {
			printUsage(System.out);
			return status(ExitCode.SUCCESS);
		}
		if (options.containsKey("version")) {
			System.out.println(getVersionText());
			return status(ExitCode.SUCCESS);
		}
		if (options.containsKey("verbose")) {
			// In this method -silent is read only together with -verbose.
			LogConfig.configure(logFile.getPath(), !options.containsKey("silent"));
			LogConfig.setLogLevel(true);
		}
		// The hook is registered before the licence is acquired, so CleanupTask runs on every exit
		// after this point, including System.exit in main.
		registerCleanup();
		// Messages go to the log for reports and when there is no display, and to dialogs
		// otherwise.
		if (isReportRun(options) || GraphicsEnvironment.isHeadless()) {
			UserMessage.addListener(UserMessageLogger.INSTANCE);
		} else {
			UserMessage.addListener(UserMessageDialog.INSTANCE);
		}
		// -olDeactivate and -license return before a licence is acquired, so they work with no
		// valid licence.
		if (options.containsKey("olDeactivate")) {
			return status(deactivateFloatingLicense());
		}
		if (options.containsKey("license")) {
			return status(printLicense(System.out));
		}

		try {
			licenseInfo = acquireLicense();
		} catch (KeyException | LicenseException e) {
			// The cause's message is appended in parentheses when there is one, as in "No valid
			// licence: x (y)".
			String message = "No valid licence: " + e.getMessage()
					+ (e.getCause() != null ? " (" + e.getCause().getMessage() + ")" : "");
			System.err.println(message);
			logger.error(message, e);
			return status(ExitCode.FAILURE_LICENSING);
		}

		return status(execute(options, toJob(options)));
	}

	/**
	 * Runs a job behind the licence check. Each area joins its part here.
	 *
	 * @param options the parsed options, canonical name to value ("" for a flag)
	 * @param job what to do with the models
	 * @return The exit status of the job.
	 */
	public static ExitCode execute(Map<String, String> options, MergeJob job) {
		logger.info("Job: " + job + ", options: " + options);
		SimMerge.options = options;
		applyEditionOverride(options);
		// -matlabSetup ends the run before any model is checked or read.
		if (options.containsKey("matlabSetup")) {
			return setupMatlab(MatlabInstance.fromOptions(options));
		}

		if (options.containsKey("listSetupPresets")) {
			System.out.println("Setup presets in " + ScriptSetups.getPresetsDir() + ":");
			for (String preset : ScriptSetups.listPresets()) {
				System.out.println("  " + preset);
			}
			return ExitCode.SUCCESS;
		}

		// The models of the job, by option name, for the comparison that follows.
		Map<String, NodeContext> models = new HashMap<String, NodeContext>();
		// A LOAD job only opens the window, so models are not checked and the map stays empty.
		if (job.operation != OperationType.LOAD) {
			String missing = findMissingInput(options, job);
			if (missing != null) {
				System.err.println(missing);
				logger.error(missing);
				return ExitCode.FAILURE_INPUTS;
			}
			// Presence is checked first, so a missing file gets its own message before any read is
			// tried.
			String unreadable = readModels(options, models);
			if (unreadable != null) {
				System.err.println(unreadable);
				logger.error(unreadable);
				return ExitCode.FAILURE_INPUTS;
			}
		}

		// Not joined yet, for want of their classes: -stats [date] (usage statistics).

		// The setups of each side (-blSetup*, -wsSetup*): a preset that does not exist ends the run.
		try {
			ScriptSetups.fromOptions(options, "bl");
			ScriptSetups.fromOptions(options, "ws");
		} catch (IllegalArgumentException e) {
			System.err.println(e.getMessage());
			logger.error(e.getMessage());
			return ExitCode.FAILURE_INPUTS;
		}

		// MATLAB (engine area): -jmi attaches to a running MATLAB, -matlab starts an installed one,
		// -startCommandString starts one with that command.
		matlab = null;
		if (options.containsKey("jmi") || options.containsKey("matlab") || options.containsKey("startCommandString")) {
			try {
				matlab = MatlabConnector.connect(MatlabInstance.fromOptions(options));
			} catch (Exception e) {
				// MatlabStartException (undeclared) when that MATLAB cannot be found or started.
				String message = "MATLAB: " + e.getMessage();
				System.err.println(message);
				logger.error(message, e);
				return ExitCode.FAILURE_CONFIGURATION;
			}
		}

		// Report runs return before the display check, so they work headless.
		if (isReportRun(options)) {
			// Headless report: compare the models, write the -export/-exportLegacy report.
			return ReportExport.run(options, job, models);
		}

		if (GraphicsEnvironment.isHeadless()) {
			System.err.println("The window needs a display; use -export for a report without one.");
			return ExitCode.FAILURE_HEADLESS;
		}
		// Window (window and MATLAB areas): open the models of the job, compare or merge them, and
		// connect to MATLAB (-jmi, -startCommandString, -breakLinks, -cmpWorkspace, setups).
		// The window compares the models given (with -baseModel, as a merge); without models (a new
		// session, -jmi) it waits for two dropped files. The run ends when the window is closed.
		try {
			MainFrame frame = MainFrame.open(options.get("leftModel"), options.get("rightModel"), options.get("baseModel"));
			if (options.containsKey("loadPeerReview")) {
				File review = new File(options.get("loadPeerReview"));
				// Changes to the frame are queued on the AWT event thread, where Swing expects
				// them.
				java.awt.EventQueue.invokeLater(() -> frame.loadAudit(review));
			}
			// Without a MATLAB session no MergeController is set, since the merge is written
			// through MATLAB.
			if (job.isMerge() && matlab != null) {
				// The checked changes are written through MATLAB to -outputModel (else over the
				// left model, the target); a file written over is backed up first.
				String output = options.get("outputModel");
				// leftModel is present here: a merge job is never LOAD, so findMissingInput has
				// required it.
				MergeController merge = new MergeController(matlab, new File(options.get("leftModel")),
						new File(getSettingsDir(), "backups"));
				java.awt.EventQueue.invokeLater(() -> frame.setMerge(merge, output == null ? null : new File(output)));
			}
			// Blocks this thread until the window closes; the run then ends with SUCCESS.
			frame.waitUntilClosed();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return ExitCode.FAILURE_GENERAL;
		}
		return ExitCode.SUCCESS;
	}

	/**
	 * Reads each model of the job (-leftModel, -rightModel, -baseModel) into models, keyed by
	 * option name.
	 *
	 * @return A message naming the first model that cannot be read, or null if all were read.
	 */
	static String readModels(Map<String, String> options, Map<String, NodeContext> models) {
		// This order decides which model is reported when several cannot be read.
		for (String name : new String[] { "leftModel", "rightModel", "baseModel" }) {
			String path = options.get(name);
			if (path != null) {
				try {
					models.put(name, ModelReader.read(new File(path)));
				} catch (FormatException e) {
					return "The model file " + path + " cannot be read: " + e.getMessage();
				}
			}
		}
		return null;
	}

	/** The options of the run (none before a run). */
	public static Map<String, String> getOptions() {
		return options;
	}

	/** The MATLAB session of the run, or null when the options name none. */
	public static MatlabCommands getMatlab() {
		return matlab;
	}

	/**
	 * -matlabSetup: registers the installation of the -matlab release (the first one found without
	 * it) as the MATLAB COM server, through UAC elevation; the Windows connections start MATLAB
	 * through that registration. Off Windows MATLAB needs no registration.
	 */
	static ExitCode setupMatlab(MatlabInstance instance) {
		Path root = instance.findRoot();
		String message;
		ExitCode code = ExitCode.FAILURE_CONFIGURATION;
		// A null root means no matching installation, which is a configuration failure.
		if (root == null) {
			message = "MATLAB setup: no MATLAB installation" + (instance.getRelease() == null ? "" : " of " + instance.getRelease()) + " found.";
		} else if (!Platform.isWindows()) {
			message = "MATLAB setup: the MATLAB at " + root + " needs no registration on this system.";
			code = ExitCode.SUCCESS;
		} else {
			try {
				MatlabComRegistrar.getInstance().registerComServerElevated(MatlabRootFinder.findMatlabRoot(root.toFile()).toPath());
				message = "MATLAB setup: registered the MATLAB at " + root + ".";
				code = ExitCode.SUCCESS;
			} catch (Exception e) {
				// MatlabRegistrationException, or what UAC elevation raises undeclared.
				message = "MATLAB setup: " + e;
				logger.error(message, e);
			}
		}
		(code == ExitCode.SUCCESS ? System.out : System.err).println(message);
		logger.info(message);
		return code;
	}

	/**
	 * @return A message naming the first model the job needs that is not given or not a file, or
	 *         null if all are there.
	 */
	static String findMissingInput(Map<String, String> options, MergeJob job) {
		// The base model is required only for a three-way job, and toJob makes a job three-way
		// whenever -baseModel is given.
		String[] needed = job.isThreeWay() ? new String[] { "leftModel", "rightModel", "baseModel" }
				: new String[] { "leftModel", "rightModel" };
		for (String name : needed) {
			String path = options.get(name);
			if (path == null) {
				return "The option -" + name + " is missing.";
			}
			// isFile is false for a directory, so a directory path is reported as a missing model
			// file.
			if (!new File(path).isFile()) {
				return "The model file " + path + " does not exist.";
			}
		}
		return null;
	}

	/**
	 * Chooses the parser: the batch one for the automation product, the export one when an
	 * export-only option is given, else the one of the window.
	 */
	static Map<String, String> parse(String[] args) throws UsageException {
		// The automation product always uses the batch parser, whatever the options.
		if (isAutomationProduct()) {
			return CommandLineParser.parseBatchOptions(args);
		}
		for (String arg : args) {
			for (String name : EXPORT_ONLY_OPTIONS) {
				// The first character, the option sign, is dropped and case is ignored, so -EXPORT
				// and /export both match.
				if (arg.length() > 1 && arg.substring(1).equalsIgnoreCase(name)) {
					return CommandLineParser.parseExportOptions(args);
				}
			}
		}
		return CommandLineParser.parseMergeOptions(args);
	}

	/**
	 * @return The job of the options: a merge with -merge, a comparison with -compare, models or a
	 *         report option, else only the loading of the window; three-way with a base model.
	 */
	static MergeJob toJob(Map<String, String> options) {
		// Three-way follows from -baseModel alone, for a comparison as well as a merge.
		MergeMode mode = options.containsKey("baseModel") ? MergeMode.THREE_WAY : MergeMode.TWO_WAY;
		// -merge takes precedence over -compare when both are given.
		if (options.containsKey("merge")) {
			return new MergeJob(OperationType.MERGE, mode);
		}
		if (options.containsKey("compare") || isReportRun(options) || options.containsKey("leftModel")
				|| options.containsKey("rightModel")) {
			return new MergeJob(OperationType.COMPARISON, mode);
		}
		return new MergeJob(OperationType.LOAD, mode);
	}

	static boolean isReportRun(Map<String, String> options) {
		for (String name : REPORT_OPTIONS) {
			if (options.containsKey(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the session as a lower edition when one of -basic, -standard, -professional, -classic
	 * or -review names one; LicenseManager honours it only below the licensed edition.
	 */
	static void applyEditionOverride(Map<String, String> options) {
		for (Edition edition : new Edition[] { Edition.STANDARD, Edition.PROFESSIONAL, Edition.REVIEW }) {
			if (options.containsKey(edition.getOptionName())) {
				LicenseManager.getInstance().setOverrideEdition(edition);
			}
		}
	}

	/**
	 * Acquires the licence that license.properties names: a typed key (key, user, organization)
	 * or else a floating licence (server=host:port, product).
	 */
	static LicenseInfo acquireLicense() throws KeyException, LicenseException {
		Properties settings = readLicenseSettings();
		String key = settings.getProperty("key");
		// A key in the file takes precedence over any server setting.
		if (key != null) {
			// The user defaults to the login name and the organization to an empty string.
			return LicenseInfo.fromKey(key, settings.getProperty("user", System.getProperty("user.name")),
					settings.getProperty("organization", ""));
		}
		// The product must name a jaltalio.Edition constant; any other name is reported below as a
		// bad setting.
		String product = settings.getProperty("product", isAutomationProduct() ? "SIMDIFF_AUTOMATION" : "SIMMERGE");
		String server = settings.getProperty("server");
		// With no key and no server the call always fails. The library is opened only to choose
		// the message: null means this platform has no floating licences.
		if (server == null) {
			String none = "no licence key is set in " + getLicenseFile();
			OLicense library;
			try {
				library = OLicense.open(getInstallDir());
			} catch (LicenseException e) {
				throw new LicenseException(none + ", and the floating licence library is not usable: " + e.getMessage(), e.getCause());
			}
			throw new LicenseException(none + (library == null ? ", and floating licences need Windows or Linux on x86 or amd64"
					: ", nor a licence server (server=host:port)"));
		}
		// The port follows the last colon: srv:1234 gives host srv and port 1234. Without a colon,
		// substring(0, -1) throws and the setting is reported as bad.
		int colon = server.lastIndexOf(':');
		try {
			return LicenseInfo.lockFloating(getInstallDir(), server.substring(0, colon),
					Integer.parseInt(server.substring(colon + 1)), jaltalio.Edition.valueOf(product));
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			throw new LicenseException("bad server or product setting in " + getLicenseFile() + ": " + server + ", " + product);
		}
	}

	private static Properties readLicenseSettings() {
		Properties settings = new Properties();
		File file = getLicenseFile();
		// A missing or unreadable file gives empty settings, which acquireLicense reports as no
		// licence key.
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				settings.load(in);
			} catch (IOException e) {
				logger.warn("Unable to read " + file, e);
			}
		}
		return settings;
	}

	static File getLicenseFile() {
		return new File(getInstallDir(), LICENSE_FILE);
	}

	/**
	 * -license: shows the host ids of this computer, for ordering a licence, and the licence found.
	 */
	static ExitCode printLicense(PrintStream out) {
		out.println("Licence settings: " + getLicenseFile());
		try {
			OLicense license = OLicense.open(getInstallDir());
			if (license == null) {
				out.println("Host id: none (floating licences need Windows or Linux on x86 or amd64)");
			} else {
				out.println("Host id: " + license.getHostId());
				out.println("Alternative host id: " + license.getHostIdAlt());
				out.println("Extended host id: " + license.getHostIdExt());
			}
		} catch (LicenseException | UnsatisfiedLinkError e) {
			out.println("Host id: not available (" + e.getMessage() + ")");
		}
		try {
			LicenseInfo info = acquireLicense();
			out.println("Licensed product: " + info.getProduct() + ", edition: " + LicenseManager.toEdition(info.getProduct()));
			// The licence is released at once, since this run only prints it.
			info.release();
			return ExitCode.SUCCESS;
		} catch (KeyException | LicenseException e) {
			out.println("No valid licence: " + e.getMessage());
			return ExitCode.FAILURE_LICENSING;
		}
	}

	/**
	 * -olDeactivate: gives the floating licence of this computer back to the server.
	 */
	static ExitCode deactivateFloatingLicense() {
		try {
			OLicense license = OLicense.open(getInstallDir());
			if (license == null) {
				System.err.println("Floating licences need Windows or Linux on x86 or amd64.");
				return ExitCode.FAILURE_LICENSING;
			}
			license.deactivateSelf();
			System.out.println("The floating licence of this computer was deactivated.");
			return ExitCode.SUCCESS;
		} catch (LicenseException | UnsatisfiedLinkError | UnsupportedOperationException e) {
			System.err.println("Unable to deactivate the floating licence: " + e.getMessage());
			return ExitCode.FAILURE_LICENSING;
		}
	}

	private static synchronized void registerCleanup() {
		// Keeps the hook from being added twice when run is called more than once in one JVM.
		if (!cleanupRegistered) {
			Runtime.getRuntime().addShutdownHook(new Thread(new CleanupTask(), "cleanup"));
			cleanupRegistered = true;
		}
	}

	static void printUsage(PrintStream out) {
		// The name is relative, so usage.txt is looked up in this class's package.
		try (InputStream in = SimMerge.class.getResourceAsStream("usage.txt")) {
			out.print(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("usage.txt is missing", e);
		}
	}

	static String getVersionText() {
		// The version comes from the jar manifest, so it is null when the program runs from
		// unpacked classes.
		String version = SimMerge.class.getPackage().getImplementationVersion();
		return "SimMerge " + (version != null ? version : "(development build)");
	}

	/**
	 * Reports a bad command line on the console and in the log; does not throw.
	 */
	public static void showUsageError(String message) {
		System.err.println("Usage error: " + message);
		System.err.println("Run with -h for the options.");
		logger.error("Usage error: " + message);
	}

	/**
	 * Every return from run passes through here, so each exit code is logged.
	 */
	private static int status(ExitCode code) {
		logger.info("Exit " + code);
		return code.code;
	}

	/**
	 * Ends the process with the exit status.
	 */
	public static void exit(ExitCode code) {
		logger.info("Exit " + code);
		System.exit(code.code);
	}

	public static LicenseInfo getLicenseInfo() {
		return licenseInfo;
	}

	/**
	 * @return Whether this is the automation product (command line only), started with
	 *         -Dsimmerge.product=automation.
	 */
	public static boolean isAutomationProduct() {
		// Any case of "automation" counts; an unset property means the desktop product.
		return "automation".equalsIgnoreCase(System.getProperty("simmerge.product"));
	}

	public static boolean isDesktopProduct() {
		return !isAutomationProduct();
	}

	/**
	 * @return true: this build limits no edition feature to a platform.
	 */
	public static boolean isFeatureSupported() {
		return true;
	}

	/**
	 * @return The directory of the program's jar (of its classes when run from a build).
	 */
	public static File getInstallDir() {
		try {
			// toURI decodes escapes such as %20 in the location, which a plain URL path would
			// keep.
			return new File(SimMerge.class.getProtectionDomain().getCodeSource().getLocation().toURI())
					.getAbsoluteFile().getParentFile();
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	public static File getInstallDirectory() {
		return getInstallDir();
	}

	/**
	 * @return The directory of the user's settings and log: .simmerge in the home directory.
	 */
	public static File getSettingsDir() {
		return new File(System.getProperty("user.home"), ".simmerge");
	}

	public static File getSnapshotsDir() {
		return new File(getSettingsDir(), "snapshots");
	}
}
