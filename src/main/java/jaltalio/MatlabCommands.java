package jaltalio;

import com.garravik.module.util.StringUtilities;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper around a MatlabSession for commonly used MATLAB commands.
 */
public class MatlabCommands {

	private static final Logger logger = LoggerFactory.getLogger(MatlabCommands.class);

	/**
	 * Registered files.
	 */
	protected final Map cache = new HashMap();

	/**
	 * Formatter for dates produced by parseMatlabDate.
	 */
	static final DateFormat timestampFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * Formatter for the LastModifiedDate parameter.
	 */
	static final DateFormat lastModifiedFormat =
			new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

	/**
	 * Underlying session used to invoke commands.
	 */
	private final MatlabSession engine;

	/**
	 * MATLAB version (as reported by the "version" command)
	 */
	private final MatlabVersion2 version;

	/**
	 * Indicates when MATLAB has been closed.
	 */
	private boolean closed = false;

	/**
	 * Initializes a new MatlabCommands using the given MatlabSession instance.
	 */
	public MatlabCommands(MatlabSession engine) {
		// This must be set before the evaluate call below, because evaluate sends every expression
		// through this engine.
		this.engine = engine;
		
		// The version must be read first: everything below and many commands later branch on it,
		// and the field is final.
		String version = evaluate("version");
		this.version = new MatlabVersion2(version); // sets version

		// Only sessions reporting 9.10 or newer take this branch.
		if (this.supports(MatlabVersion2.V9_10)) {
			// Switch the MATLAB interaction to UTF-8.
			logger.info("Using UTF-8 in MATLAB interaction.");
			engine.useUtf8();
		}

		// Runs after any switch to UTF-8 above, so these settings are sent in that charset.
		configureSession();
	}

	/**
	 * Performs some basic session initialization.
	 */
	private void configureSession() {
		// Use loose output spacing
		engine.getVariable("format loose;");

		// Use the short format when printing out numbers
		engine.getVariable("format short;");

		// Disable MATLAB warning triggered when outside a MATLAB window and Hardware Acceleration is Off
		engine.getVariable("warning('off', 'MATLAB:hg:AutoSoftwareOpenGL')");
	}

	// ------ Convenience Functions ------

	/**
	 * Changes the current directory to 'dirName'.
	 *
	 * @param dirName Name of directory to change to.
	 * @return String representation of new current directory.
	 */
	public String changeDir(String dirName) {
		// Uses quoteSql rather than quote for the directory; the result is trimmed because MATLAB
		// output carries padding.
		return evaluate("cd(" + ParseUtil.quoteSql(dirName) + ")").trim();
	}

	/**
	 * Saves the value of the current directory into a vble named sm_matlab_curr_dir.
	 *
	 * @see #restoreCurrentDir()
	 */
	public void saveCurrentDir() {
		// Stores the current directory in a fixed MATLAB variable, so nested save/restore pairs
		// overwrite each other; only one level is kept.
		assign("sm_matlab_curr_dir", "cd();");
	}

	/**
	 * Restores the current directory to the value stored in sm_matlab_curr_dir, and clears the
	 * vble afterwards.
	 *
	 * @see #saveCurrentDir()
	 */
	public void restoreCurrentDir() {
		// Clearing afterwards means a second restore without a new save fails, since the variable
		// no longer exists.
		execute(concat("cd(", "sm_matlab_curr_dir", "); clear ", "sm_matlab_curr_dir"));
	}

	/**
	 * Calls gcs to get the full model name of the current system and returns it.
	 */
	public String getCurrentSystem() {
		// The reply is returned untrimmed, unlike changeDir.
		return evaluate("gcs");
	}

	/**
	 * Returns gcb string.
	 */
	public String getCurrentBlock() {
		return evaluate("gcb");
	}

	/**
	 * Executes the command:
	 * varName = sfgco;
	 */
	public void selectStateflowChart(String varName) {
		// Because replaceVariable clears first, a previous value of varName is dropped even if
		// sfgco fails.
		replaceVariable(varName, "sfgco");
	}

	/**
	 * Performs a load_system on a model or library. If MATLAB is version 7.0 or lower, the
	 * command is executed from inside the correct directory.
	 */
	public void loadSystem(String fullName) {
		ModelFile file = ModelFile.fromPath(fullName);
		String command;
		// An empty directory means the name alone is loaded from the MATLAB path; older versions
		// otherwise cd into the folder first and restore the directory in the same statement.
		if (getVersion().isAtLeast(MatlabVersion2.V7_1)
				|| file.getDirectory().length() == 0) {
			command = "load_system(" + ParseUtil.quote(fullName) + ")";
		}
		else {
			// acmeCurrDir stays in the workspace afterwards. If load_system raises an error, the
			// rest of the line does not run, so the final cd back is skipped and MATLAB stays in
			// the model's folder.
			command = "acmeCurrDir = cd, cd(" + ParseUtil.quote(file.getDirectory()) + "), load_system(" +
					ParseUtil.quote(file.getSystemName()) + "), cd(acmeCurrDir)";
		}
		execute(command);
	}

	/**
	 * Performs close_system on the given model or library.
	 */
	public void closeSystem(String fullName) {
		execute("close_system(" + ParseUtil.quote(fullName) + ")");
	}

	/**
	 * Performs close_system on the given model or library with the specified save flag.
	 */
	public void closeSystem(String fullName, int saveFlag) {
		// saveFlag is inserted as a number. close_system takes 0 to discard changes and 1 to save
		// them.
		execute("close_system(" + ParseUtil.quote(fullName) + ", " + saveFlag + ")");
	}

	/**
	 * Performs a <code>save_system</code> on the given system.
	 */
	public void saveSystem(String name) {
		execute("save_system(" + ParseUtil.quote(name) + ")");
	}

	/**
	 * Performs a <code>save_system</code> on the given system, using <code>fileName</code> as the
	 * new file name.
	 */
	public void saveSystemAs(String systemName, String fileName) {
		execute("save_system(" + ParseUtil.quote(systemName) + ", " + ParseUtil.quote(fileName) + ")");
	}

	/**
	 * Performs a <code>save_system</code> on the given system.
	 * On MATLAB 7.5 and later the file is overwritten even if it has changed on disk since it
	 * was loaded.
	 */
	public void saveSystemIfChanged(String name) {
		String command;
		// The OverwriteIfChangedOnDisk option is only passed from 7.5 on; older versions get a
		// plain save.
		if (getVersion().isAtLeast(MatlabVersion2.V7_5)) {
			// The [] is the empty new-name argument, so the model is saved under its current file.
			command = "save_system(" + ParseUtil.quote(name) + ", [], 'OverwriteIfChangedOnDisk', true)";
		}
		else {
			command = "save_system(" + ParseUtil.quote(name) + ")";
		}
		execute(command);
	}

	/**
	 * Calls <code>set_param('0', 'HiliteAncestorsData', style.toMatlabStruct())</code>.
	 */
	public void hiliteAncestors(HiliteStyle style) {
		// "0" is inserted unquoted, so set_param receives the numeric root handle. The struct text
		// is inserted as a MATLAB expression.
		setParam("0", "HiliteAncestorsData", style.toMatlabStruct());
	}

	/**
	 * Gets the value of the requested property of the specified object using the matlab dot
	 * operator.<br>
	 * Numeric values are trimmed.
	 *
	 * @param object Simulink object id, handle, or expression
	 * @param property Name of property
	 * @return Value of property
	 */
	public String getObjectProperty(String object, String property) {
		// Neither object nor property is quoted, so both must already be valid MATLAB syntax.
		String result = evaluate( object + "." + property);
		// Only numeric results are trimmed; text values keep their whitespace.
		if (ParseUtil.isNumeric(result)) {
			result = result.trim();
		}
		return result;
	}

	/**
	 * Gets the string representation of a Simulink or Stateflow view object.
	 */
	public String getView(String identifier) {
		return execute(identifier + ".view");
	}

	/**
	 * Gets the string representation of a Simulink or Stateflow dialog object.
	 */
	public String getDialog(String identifier) {
		return execute(identifier + ".dialog");
	}

	/**
	 * Deletes the specified variable name.
	 */
	public void clearVariable(String name) throws MatlabBaseException {
		// The name is inserted unquoted. Several space-separated names clear them all, as
		// assignFunctionCall relies on. An empty name leaves a plain clear, which removes every
		// workspace variable.
		execute("clear " + name);
	}

	/**
	 * Replaces the value of the given MATLAB variable.  This is like assign(), but
	 * deletes existing elements of name before setting the value.
	 *
	 * @see #assign(String, String)
	 */
	@SneakyThrows
	public void replaceVariable(String name, String value) {
		// Clearing first means no earlier value of name, of any size or class, is left behind.
		// @SneakyThrows lets the checked exception from clearVariable pass through undeclared.
		clearVariable(name);
		assign(name, value);
	}

	/**
	 * Replaces the value of the given MATLAB variable with the provided <code>charset</code>.
	 * This is like assign(), but deletes existing elements of name before setting the value.
	 *
	 * @see #assign(String, String, Charset)
	 */
	@SneakyThrows
	public void replaceVariable(String name, String value, Charset charset) {
		// Only the assign runs under the given charset; the clear runs in the session's current
		// one.
		clearVariable(name);
		assign(name, value, charset);
	}

	/**
	 * Executes a function to assign a value to the given MATLAB variable.
	 * This is a convenience function and no attempt is made to ensure the correctness of the
	 * parameters. Care should be taken to avoid passing in unexpected values, otherwise an
	 * error is more likely.
	 */
	@SneakyThrows
	public void assignFunctionCall(
			String[] variableNames, String functionName, String[] arguments) {
		// MATLAB clear takes space-separated names while the assignment target list is
		// comma-separated, so the names are joined twice. Example: {a,b} gives "clear a b" then
		// "[a, b] = f(...)".
		clearVariable(StringUtilities.join(variableNames, " ").toString());
		assign("[" + StringUtilities.join(variableNames, ", ") + "]",
				functionName + "(" + StringUtilities.join(arguments, ", ") + ")");
	}

	/**
	 * Executes a function to assign a value to the given MATLAB variable with the provided
	 * <code>charset</code>.
	 * This is a convenience function and no attempt is made to ensure the correctness of the
	 * parameters. Care should be taken to avoid passing in unexpected values, otherwise an
	 * error is more likely.
	 */
	@SneakyThrows
	public void assignFunctionCall(
			String[] variableNames, String functionName, String[] arguments, Charset charset) {
		// As in the other overload, only the assign uses the charset; the clear does not.
		clearVariable(StringUtilities.join(variableNames, " ").toString());
		assign("[" + StringUtilities.join(variableNames, ", ") + "]",
				functionName + "(" + StringUtilities.join(arguments, ", ") + ")", charset);
	}

	/**
	 * @return a string containing the current MATLAB path, as delimited by pathsep.
	 */
	public String getCurrentPath() {
		// A fresh name avoids overwriting a variable the user already has; the variable is not
		// cleared afterwards.
		String varName = generateUniqueVariable("sm_current_path");
		replaceVariable(varName, "path");
		// path is char, so getOutputVariable returns it untrimmed.
		return getOutputVariable(varName);
	}

	/**
	 * Adds a given path recursively including all sub-folders to MATLAB's path
	 *
	 * @param path directory to add
	 */
	@SneakyThrows
	public void addPathRecursive(String path) {
		// Runs on the parent session so the warning handler can capture a warning raised by
		// addpath.
		final MatlabSession session = engine.getParent();
		WarningCapture warningCapture = new WarningCapture();
		// The handler is left installed on the parent session after this call returns or throws.
		session.setWarningHandler(warningCapture);
		try {
			session.getVariable("addpath(genpath(" + ParseUtil.quote(path) + "))");
		} catch (MatlabWarning warning) {
			// A warning is turned into an exception carrying the identifier and message captured
			// by the handler.
			throw new MatlabWarningException(warningCapture.identifier, warningCapture.message,
					warning.getMessage());
		} catch (ComExecutionException ex) {
			// This is wrapped the same way as in execute, so callers see one exception type for
			// command failures.
			throw new MatlabBaseException(ex);
		}
	}

	/**
	 * Returns the specified parameter for the given object.
	 */
	public String getParam(String objectName, String parameter) {
		// Quotes plain names but leaves handles given as [..] or already-quoted strings as they
		// are.
		return getParamUnquoted(quoteIfNeeded(objectName), parameter);
	}

	/**
	 * Unlike the two-argument form, objectName is inserted unquoted, so callers must pass a MATLAB
	 * expression.
	 */
	public String getParam(String objectName, String parameter, Charset charset) {
		// This overload does not use getParamUnquoted. The parameter goes inside single quotes
		// without escaping, so it must not itself contain a quote.
		return evaluate("get_param(" + objectName + ", '" + parameter + "')", charset);
	}

	/**
	 * Returns the specified parameter for the given object.
	 * This is identical to the getParam() function, except the objectId parameter is not quoted.
	 *
	 * @see #getParam(String, String)
	 */
	public String getParamUnquoted(String objectIdentifier, String parameter) {
		return evaluate("get_param(" + objectIdentifier + ", '" + parameter + "')");
	}

	/**
	 * Executes a set_param command, and sets the specified parameter of an arbitrary object.
	 */
	public void setParam(String identifier, String parameter, String value) {
		// The value is inserted raw, so string values must arrive already quoted, as unlockSystem
		// passes "'off'".
		execute("set_param(" + identifier + ", '" + parameter + "', " + value + ")");
	}

	/**
	 * Executes a set_param command with the provided <code>charset</code>, and
	 * sets the specified parameter of an arbitrary object.
	 */
	public void setParam(String identifier, String parameter, String value, Charset charset) {
		execute("set_param(" + identifier + ", '" + parameter + "', " + value + ")", charset);
	}

	/**
	 * Performs sfroot to obtain the root stateflow object
	 * and stores it in the specified variable name.
	 */
	public void setStateflowRoot(String varName) {
		replaceVariable(varName, "sfroot");
	}

	/**
	 * Returns true if the file on disk is newer than the time the model was loaded.
	 * If <code>loadTime</code> is null, the model's LastModifiedDate is used instead.
	 * True is also returned if either time cannot be determined.
	 *
	 * @param modelFile Model or library to check for modification
	 * @return true if the file was modified externally to the model.
	 */
	@SneakyThrows
	public boolean isModifiedOnDisk(ModelFile modelFile, Date loadTime) {
		// The file checked on disk is directory + system name + extension, not the name passed to
		// load_system.
		String name = modelFile.getSystemName();
		File file = new File(modelFile.getDirectory(), name + modelFile.getExtension());

		// Get file timestamp
		assign("acme_temp", "dir(" + ParseUtil.quoteSql(file.getAbsolutePath()) + ")");

		// Older versions of matlab are missing field datenum so we need to add it
		execute("if isfield(acme_temp,'datenum')==0 acme_temp.datenum=datenum(acme_temp.date); end");

		// fileTime is the disk timestamp of the file as MATLAB's dir reports it, formatted through
		// datestr.
		Date fileTime = parseMatlabDate("acme_temp.datenum");

		// With no loadTime given, the model's LastModifiedDate stands in for it; a parse failure
		// throws rather than returning true.
		if (loadTime == null) {
			// Get the time the system was loaded
			String command = "get_param(" + ParseUtil.quote(name) + ",'LastModifiedDate')";

			// The reply is trimmed because lastModifiedFormat needs the text to start with the
			// English day name.
			String result = evaluate(command).trim();
			try {
				loadTime = lastModifiedFormat.parse(result);
			}
			catch (ParseException e) {
				logger.error("Unable to parse 'LastModifiedDate'", e);
				throw new MatlabCommandException(command, result);
			}
		}

		if (fileTime == null) {
			logger.warn("Unable to determine disk timestamp for file '" + file.getName() + "'; assuming file was changed externally");
			return true;
		}
		if (loadTime == null) {
			logger.warn("Unable to determine load time for model '" + modelFile.getSystemName() + "'; assuming file was changed externally");
			return true;
		}
		// Return whether model was changed on disk
		return fileTime.compareTo(loadTime) > 0;
	}

	/**
	 * Returns true if the model has been modified since the last save.
	 */
	public boolean isDirty(String systemName) {
		String systemQuote = quoteIfNeeded(systemName);
		// Only the exact string "on" counts as dirty; any other reply, including padded output,
		// gives false.
		return getParamUnquoted(systemQuote, "Dirty").equals("on");
	}

	/**
	 * Returns whether the block diagram with the given file path is loaded into memory.
	 *
	 * @param path path of the Simulink model
	 * @return true if the block diagram is loaded
	 */
	public boolean isBlockDiagramOpen(String path) {
		// The file literal is placed inside single quotes, so it must not contain an unescaped
		// quote.
		File modelFile = new File(path);
		return ParseUtil.parseBoolean(
				evaluate("ismember('" + ParseUtil.fileLiteral(modelFile) + "', find_system('type','block_diagram'))"));
	}

	/**
	 * Returns the open state of the given file in MATLAB.
	 *
	 * @param modelFile Simulink model for which to get status
	 * @return ModelStatus of the model
	 */
	@SneakyThrows
	public ModelStatus getModelStatus(File modelFile) {
		// Relative paths are rejected before MATLAB is asked. The checked FileNotFoundException
		// escapes through @SneakyThrows.
		if (!modelFile.isAbsolute()) {
			throw new FileNotFoundException("modelFile must be an absolute path: " + modelFile.getPath());
		}
		// The MATLAB function returns 1-3 for the open states; any other number, including 0, is
		// treated as not open.
		int state = ParseUtil.parseInt(evaluate(String.format("sd_is_model_open(%s)", ParseUtil.quote(modelFile.getPath()))));
		switch (state) {
		case 1:
			return ModelStatus.LOADED;
		case 2:
			return ModelStatus.OPEN_AND_SHOWN;
		case 3:
			return ModelStatus.DIFFERENT_FILE_OPEN;
		default:
			return ModelStatus.NOT_OPEN;
		}
	}

	/**
	 * Generates a unique variable name using the provided name as the prefix for the variable.
	 *
	 * @param candidate Variable name to generate based upon.
	 * @return Unique variable name based on the provided candidate variable
	 */
	public String generateUniqueVariable(String candidate) {
		// Tries the bare candidate first, then candidate1, candidate2, ... until the name is
		// unused. Example: if sm_x and sm_x1 exist, sm_x2 is returned. The acme_* helper variables
		// are left in the workspace.
		execute("acme_next_idx = 1; "
				+ "acme_candidate = '" + candidate + "'; acme_next_candidate = acme_candidate; "
				+ "while exist(acme_next_candidate, 'var'), "
				+ "acme_next_candidate = [acme_candidate int2str(acme_next_idx)]; acme_next_idx = acme_next_idx + 1; "
				+ "end");
		// The reply is returned untrimmed, so any padding in MATLAB output reaches the caller.
		return evaluate("acme_next_candidate");
	}

	/**
	 * @return true if a local variable named <code>name</code> exists.
	 */
	public boolean variableExists(String name) {
		// The name goes inside single quotes, so it must be a plain identifier.
		return ParseUtil.parseBoolean(evaluate("exist('" + name + "', 'var')"));
	}

	/**
	 * @return true if the variable named <code>name</code> is empty.
	 */
	public boolean isEmptyValue(String name) {
		return ParseUtil.parseBoolean(evaluate("isempty(" + name + ")"));
	}

	/**
	 * Returns the string representation of the given MATLAB variable.
	 * Char values are returned as they are; numeric and logical values are trimmed.
	 * Variables of any other class cause an exception.
	 *
	 * @param name Variable name to get value from MATLAB engine.
	 * @return String representation of the MATLAB variable.
	 */
	@SneakyThrows
	public String getOutputVariable(String name) {
		// If the variable does not exist yet, wait briefly and check again.
		if (!variableExists(name)) {
			// One retry after a one-second wait; interruption is swallowed and the second check
			// still runs.
			try {
				// Catching InterruptedException clears the thread's interrupt status, and it is
				// not set again. Before failing, the wait adds at most about one second plus two
				// exist checks.
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {
				// ignored
			}
			if (!variableExists(name)) {
				// MATLAB is taking too long to respond.
				throw new MatlabArgumentException(name);
			}
			// This is reached only when the second check found the variable.
			logger.info("Detected delay in setting MATLAB output variable: " + name);
		}

		// Char values are returned untrimmed so leading or trailing spaces in strings are
		// preserved.
		if (isCharValue(name)) {
			return evaluate(name);
		}
		if (!isNumericValue(name) && !isLogicalValue(name)) {
			// For example, a cell or struct variable fails all three checks and ends here.
			throw new MatlabValueException(name);
		}
		return evaluate(name).trim();
	}

	private boolean isNumericValue(String name) {
		// Each type check is a separate MATLAB round trip. Reading a numeric variable in
		// getOutputVariable costs four evaluations (exist, ischar, isnumeric, the value), and a
		// logical one costs five.
		return ParseUtil.parseBoolean(evaluate("isnumeric(" + name + ")"));
	}

	private boolean isLogicalValue(String name) {
		return ParseUtil.parseBoolean(evaluate("islogical(" + name + ")"));
	}

	private boolean isCharValue(String name) {
		return ParseUtil.parseBoolean(evaluate("ischar(" + name + ")"));
	}

	/**
	 * Examines the equality of the first value to the second value. Both parameters
	 * should specify the name of a variable or expression.
	 *
	 * @return true if MATLAB reports both values as equal.
	 */
	public boolean isEqual(String value1, String value2) {
		// Uses ==, so for arrays or strings of unequal length the MATLAB result is elementwise or
		// an error, not a single equality test.
		return ParseUtil.parseBoolean(evaluate(value1 + " == " + value2));
	}

	/**
	 * Concatenates the given strings.
	 */
	private final String concat(String... vbles) {
		// There are no separators between the parts. A null part is appended as the text "null".
		StringBuilder sb = new StringBuilder();
		for (String vble : vbles) {
			sb.append(vble);
		}
		return sb.toString();
	}

	/**
	 * Finds the Stateflow machine with the given name on the model
	 * corresponding to <code>modelObjectName</code>.
	 *
	 * @param name Variable name to store result in.
	 */
	public void findStateflowMachine(String name, String modelObjectName, String value) {
		// Only this lookup quotes value; the other find methods insert value raw and expect it
		// pre-quoted.
		replaceVariable(name, concat(modelObjectName,
				".find('-isa', 'Stateflow.Machine', '-and', 'Name', ", ParseUtil.quote(value), ")"));
	}

	/**
	 * Finds an object with the given name and class on the machine corresponding
	 * to <code>machineObjectName</code>.
	 *
	 * @param name Variable name to store result in.
	 */
	public void findStateflowObject(String name, String machineObjectName, String className,
			String value, Charset charset) {
		// className is quoted here, but value is inserted raw, so callers must pass it as a MATLAB
		// expression or quoted string.
		replaceVariable(name, concat(machineObjectName, ".find(", "'-isa', ", ParseUtil.quote(className),
				", '-and', 'Name', ", value, ")"), charset);
	}

	/**
	 * Finds an object of a particular class, located in the machine denoted by
	 * machine & having the given path and name.
	 *
	 * @param name Variable name to store result in.
	 */
	public void findStateflowObject(String name, String machineObjectName, String className,
			String path, String value, Charset charset) {
		// path and value are both inserted raw.
		replaceVariable(name, concat(machineObjectName, ".find(", "'-isa', ", ParseUtil.quote(className),
				", '-and', 'Path', ", path, ", '-and', 'Name', ", value, ")"), charset);
	}

	/**
	 * Finds the objects of the given class at the given path.
	 *
	 * @param name Variable name to store result in.
	 */
	public void addLineBetweenPorts(String name, String machineObjectName,
			String className, String path, Charset charset) {
		// The query filters only on class and path, so the stored result can hold more than one
		// object.
		replaceVariable(name,
				concat(machineObjectName, ".find('-isa' , ", ParseUtil.quote(className), ", '-and', 'Path', ",
						path, ")"),
				charset);

	}

	/**
	 * Case-sensitive find of a Stateflow object based on SSID.
	 * Sets the variable <code>name</code> to be the returned MATLAB object handle.
	 */
	public void findStateflowObject(String name, String machineObjectName, String className,
			String path, int ssid, Charset charset) {
		// ssid is written in decimal, and only the SSID property name is quoted.
		replaceVariable(name, concat(machineObjectName, ".find('-isa', ", ParseUtil.quote(className),
				", '-and', 'Path', ", path, ", '-and', ", ParseUtil.quote("SSID"), ", ",
				String.valueOf(ssid), ")"), charset);
	}

	/**
	 * Executes a Stateflow.find query restricted on the given property instead of Name.
	 *
	 * @param name Variable name to store result in.
	 */
	public void findStateflowObject(String name, String machineObjectName, String className,
			String path, String propertyName, String propertyValue, Charset charset) {
		replaceVariable(name, concat(machineObjectName, ".find('-isa', ", ParseUtil.quote(className),
				", '-and', 'Path', ", path, ", '-and', ", ParseUtil.quote(propertyName), ", ",
				propertyValue, ")"), charset);
	}

	/**
	 * Stateflow.Junction find function, which takes into consideration the type of junction
	 * when returning the Stateflow.Junction
	 *
	 * @param name Variable name to store result in.
	 */
	public void findStateflowJunction(String name, String machineObjectName, String type,
			String path, Charset charset) {
		// Unlike path, type is wrapped in single quotes here, so it is passed as plain text.
		replaceVariable(name, concat(machineObjectName, ".find('-isa', 'Stateflow.Junction', "
				+ "'-and', 'Path', ", path, ", '-and', 'Type', '", type, "')"), charset);
	}

	/**
	 * Obtains the Stateflow port whose path and label string match the given ones.
	 *
	 * @param name Variable name to store result in.
	 */
	public void findStateflowPort(String name, String machineObjectName, String labelString,
			String path, Charset charset) {
		// labelString is inserted raw and must already be quoted.
		replaceVariable(name, concat(machineObjectName, ".find('-isa', 'Stateflow.Port', "
				+ "'-and', 'Path', ", path, ", '-and', 'LabelString', ", labelString, ")"), charset);
	}

	/**
	 * Calls Stateflow.findMatchingPort(portId) and assigns the matching port found
	 * to the specified <code>varName</code>.
	 */
	public void findMatchingPort(MatlabCommands mappingStateflowSession, String varName, String textStateflowPortId) {
		// The first argument is not used; the lookup runs in this session.
		replaceVariable(varName, concat("Stateflow.findMatchingPort(", textStateflowPortId, ")"));
	}

	/**
	 * Obtains an output Stateflow data object.
	 *
	 * @param name Variable name to store result in.
	 */
	public void findStateflowData(String name, String machineObjectName, String path, String port,
			Charset charset) {
		// Scope is fixed to Output, so input data objects are never found by this query.
		replaceVariable(name,
				concat(machineObjectName
						+ ".find('-isa', 'Stateflow.Data', '-and', 'Path', ", path,
						", '-and', 'Scope','Output' ",
						", '-and', 'Port', ", port, ")"),
				charset);
	}

	/**
	 * Finds a Stateflow.State object in a given path.
	 *
	 * @param name Variable name to store result in.
	 */
	public void findStateflowState(String name, String machineObjectName, String path,
			String position, Charset charset) {
		replaceVariable(name,
				concat(machineObjectName + ".find('-isa', 'Stateflow.State', '-and', 'Path', ", path,
						",  '-and', 'Position',", position, ")"),
				charset);
	}

	/**
	 * Obtains the transition object with the given label string and source end point, and
	 * yields a Stateflow.Transition object upon completion.
	 *
	 * @param name Variable name to store result in.
	 */
	public void findStateflowTransition(String name, String machineObjectName, String path,
			String labelString, String sourceEndPoint, Charset charset) {
		replaceVariable(name,
				concat(machineObjectName
						+ ".find('-isa', 'Stateflow.Transition', '-and', 'Path', ", path,
						", '-and', 'LabelString', ",
						labelString, ", '-and', 'SourceEndPoint', ", sourceEndPoint, ")"),
				charset);
	}

	/**
	 * Finds the actual name of a system, and returns it.
	 *
	 * @param fullName system to look up
	 * @return the name reported by find_system, without surrounding quotes
	 */
	public String findSystemName(String fullName) {
		final String findSystem = "find_system(";
		// SearchDepth 0 limits find_system to the named system itself, not its children.
		String name = evaluate(findSystem + ParseUtil.quote(fullName) + ", 'SearchDepth', 0)").trim();
		// Sometimes the name is quoted, if so we need to unquote it
		if ((name.startsWith("'") && name.endsWith("'"))
				|| (name.startsWith("\"") && name.endsWith("\""))) {
			// Strips one pair of matching outer quotes only. Example: 'mdl' becomes mdl.
			name = name.substring(1, name.length() - 1);
		}
		return name;
	}

	/**
	 * Assigns the property '.up' of <code>objectIdentifier</code> to the specified name
	 *
	 * @param name Variable name to store result in.
	 */
	public void assignParent(String name, String objectIdentifier) {
		// Unlike the find methods, this assigns directly without clearing name first.
		assign(name, objectIdentifier + ".up");
	}

	/**
	 * Tests if the given object is an instance of className.
	 */
	public boolean isInstanceOf(String name, String className) {
		return ParseUtil.parseBoolean(evaluate(concat("isa(", name, ", '", className + "')")));
	}

	/**
	 * Returns BlockDiagramType parameter for the given system.
	 */
	private String getBlockDiagramType(String systemName) {
		return getParam(systemName, "BlockDiagramType");
	}

	/**
	 * Returns true iff the given system is a library file.
	 */
	public boolean isLibrary(String systemName) {
		// This is an exact comparison on the untrimmed reply, so padded output counts as not a
		// library.
		return "library".equals(getBlockDiagramType(systemName));
	}

	/**
	 * Executes a Lock off command on the given system.
	 */
	public void unlockSystem(String systemName) {
		// The value is passed pre-quoted because setParam inserts it raw.
		setParam(quoteIfNeeded(systemName), "Lock", "'off'");
	}

	/**
	 * If the given name does not start with [ or ', it is quoted.
	 *
	 * @param name System name to use in command.
	 * @return String system name, quoted if needed.
	 */
	private String quoteIfNeeded(String name) {
		// Names starting with [ or ' are taken as already being MATLAB expressions.
		if (!(name.startsWith("[") || name.startsWith("'"))) {
			name = ParseUtil.quote(name);
		}
		return name;
	}

	/**
	 * Stores the handle of the line connected to the given port of a block in
	 * <code>sourceHandleValue</code>.
	 */
	public void addLineBetweenPorts(String sourceHandleValue, String sourceBlockPath,
			String sourcePortNumber, Charset charset) {

		// These helper names are fixed, so two calls in the same workspace overwrite each other's
		// handles.
		final String blockHandle = "simmerge_blk_handle";
		// sourceBlockPath is inserted as written, so it must already be a quoted path or a handle
		// expression.
		replaceVariable(blockHandle, "get_param(" + sourceBlockPath + ", 'Handle');", charset);

		final String portHandles = "simmerge_port_handles";
		replaceVariable(portHandles, "get_param(" + blockHandle + ", 'PortHandles');", charset);

		String port;

		// A numeric port means an outport index. Example: "2" gives PortHandles.Outport(2), and
		// "LConn3" gives PortHandles.LConn(3).
		if (parseIntOrNull(sourcePortNumber) == null) {
			if (sourcePortNumber.startsWith("LConn") || sourcePortNumber.startsWith("RConn")) {
				port = portHandles + "." + sourcePortNumber.substring(0, 5)
						+ "(" + sourcePortNumber.substring(5) + ")";
			}
			else {
				// Other names get only their first letter upper-cased. Example: "enable" gives
				// PortHandles.Enable. An empty name throws here.
				final String normalizedPortName = sourcePortNumber.substring(0, 1).toUpperCase()
						+ sourcePortNumber.substring(1);
				port = portHandles + "." + normalizedPortName;
			}
		}
		else {
			// Any text that parses as an int counts as an outport index, including "+2" and "-1".
			port = portHandles + ".Outport(" + sourcePortNumber + ")";
		}

		final String lineHandle = "simmerge_line_handle";
		replaceVariable(lineHandle, "get_param(" + port + ", 'Line');", charset);
		// The line handle is copied into the caller's variable; the three simmerge_* helper
		// variables stay in the workspace.
		replaceVariable(sourceHandleValue, lineHandle, charset);
	}

	private Integer parseIntOrNull(String value) {
		try {
			// Any parse failure, including a null value, gives null instead of an exception.
			return new Integer(value);
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return the current time according to MATLAB.
	 */
	public Date getCurrentTime() {
		// The HH:MM:SS format drops fractions of a second, so two readings within the same second
		// compare equal.
		return parseMatlabDate("now");
	}

	/**
	 * Converts a MATLAB datenum expression to a Date.
	 *
	 * @param matlabDatenum MATLAB 'datenum' expression to be parsed.
	 * @return Date object from date string.
	 */
	@SneakyThrows
	Date parseMatlabDate(String matlabDatenum) {
		// datestr format 26 gives yyyy/mm/dd and 13 gives HH:MM:SS, which together match
		// timestampFormat. Example: "2020/01/31 14:05:09".
		String command = "[ datestr(" + matlabDatenum + ",26) ' ' datestr(" + matlabDatenum
				+ ",13) ]";
		String result = evaluate(command);
		try {
			return timestampFormat.parse(result);
		}
		catch (ParseException e) {
			String msg = "Unable to parse date from '" + result + "' for datenum '" + matlabDatenum
					+ "'";
			logger.error(msg, e);
			// The exception carries the exact command and MATLAB's raw reply, so a failed parse
			// can be reproduced.
			throw new MatlabCommandException(command, result);
		}
	}

	public int getElementCount(String name) {
		// numel returns a count, so the reply is expected to parse as an int.
		return ParseUtil.parseInt(evaluate("numel(" + name + ")"));
	}

	public String getClassName(String name) {
		return evaluate("class(" + name + ")");
	}

	/**
	 * Directly executes the given statement in the MATLAB engine.
	 *
	 * @param statement Statement to execute.
	 * @return command return value.
	 */
	@SneakyThrows
	public String execute(String statement) {
		try {
			logger.info("Executing statement: " + statement);
			// execute and evaluate differ only in the engine call used. Both log the full
			// statement and result at info level.
			String result = engine.getVariable(statement);
			logger.info("Result: " + result);
			return result;
		}
		catch (ComExecutionException ex) {
			// ComExecutionException is wrapped in the checked MatlabBaseException, which
			// @SneakyThrows lets escape even though the method declares no throws clause. Callers
			// that catch only unchecked exceptions will miss it.
			throw new MatlabBaseException(ex);
		}
	}

	/**
	 * Directly evaluates the given expression in the MATLAB engine.
	 *
	 * @param expression Expression to evaluate.
	 * @return Return value of the expression.
	 */
	@SneakyThrows
	public String evaluate(String expression) {
		try {
			logger.info("Evaluating expression: " + expression);
			String result = engine.eval(expression);
			logger.info("Result: " + result);
			return result;
		}
		catch (ComExecutionException ex) {
			throw new MatlabBaseException(ex);
		}
	}

	/**
	 * Assigns a value to a MATLAB variable.
	 *
	 * @param name Variable to assign to.
	 * @param expression Expression to evaluate and assign.
	 */
	@SneakyThrows
	public void assign(String name, String expression) {
		try {
			logger.info("Performing assignment: " + name + " = " + expression);
			// Nothing is returned. Errors raised by MATLAB while evaluating the expression surface
			// as MatlabBaseException.
			engine.setVariable(name, expression);
		}
		catch (ComExecutionException ex) {
			throw new MatlabBaseException(ex);
		}
	}

	/**
	 * Directly executes the given statement in the MATLAB engine with the provided
	 * <code>charset</code>.
	 *
	 * @param statement Statement to execute.
	 * @return command return value.
	 */
	public String execute(String statement, Charset charset) {
		// The session charset is changed only for this call and always restored, even when execute
		// throws.
		Charset previous = engine.getCharset();
		try {
			engine.setCharset(charset);
			return execute(statement);
		}
		finally {
			engine.setCharset(previous);
		}
	}

	/**
	 * Directly evaluates the given expression in the MATLAB engine with the provided
	 * <code>charset</code>.
	 *
	 * @param expression Expression to evaluate.
	 * @return Return value of the expression.
	 */
	public String evaluate(String expression, Charset charset) {
		Charset previous = engine.getCharset();
		try {
			engine.setCharset(charset);
			return evaluate(expression);
		}
		finally {
			engine.setCharset(previous);
		}
	}

	/**
	 * Assigns a value to a MATLAB variable with the provided <code>charset</code>.
	 *
	 * @param name Variable to assign to.
	 * @param expression Expression to evaluate and assign.
	 */
	public void assign(String name, String expression, Charset charset) {
		Charset previous = engine.getCharset();
		try {
			engine.setCharset(charset);
			assign(name, expression);
		}
		finally {
			engine.setCharset(previous);
		}
	}

	public void registerFile(String fileName, int endOfFileMode, long lastModified) {
		// The map key is the file literal, so registering the same file again replaces the earlier
		// entry.
		String quoted = ParseUtil.fileLiteral(new File(fileName));
		cache.put(quoted, new CachedFile(quoted, endOfFileMode,
				lastModified));
	}

	public void unregisterFile(String fileName) {
		// Removing a file that was never registered does nothing.
		cache.remove(ParseUtil.fileLiteral(new File(fileName)));
	}

	public Map getRegisteredFiles() {
		// Returns the live map, so callers' changes alter this session's registrations.
		return cache;
	}

	// ------ Getters and Setters ------
	/**
	 * @return true if this session's MATLAB version is at least the given value.
	 */
	public boolean supports(MatlabVersion2 version) {
		return getVersion().isAtLeast(version);
	}

	/**
	 * @return true if this session's MATLAB version is below the given value.
	 */
	public boolean notSupports(MatlabVersion2 version) {
		return !supports(version);
	}

	/**
	 * Gets MATLAB version as reported by the "version" command.
	 *
	 * @return MatlabVersion2.
	 */
	public MatlabVersion2 getVersion() {
		return version;
	}

	public MatlabSession getEngine() {
		return this.engine;
	}

	public boolean isClosed() {
		// This only records that close() completed; no command here checks it before talking to
		// the engine.
		return closed;
	}

	/**
	 * Releases the handle and closes this instance of MatlabCommands.
	 */
	public void close() {
		// closed is set only after close returns; if close throws, the session still reports
		// open.
		engine.getHandle().close();
		logger.debug("MATLAB closed.");
		closed = true;
	}

	public void setMatlabVisible(Boolean visible) {
		engine.setVisible(visible);
	}
}
