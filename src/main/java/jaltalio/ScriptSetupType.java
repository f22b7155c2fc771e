package jaltalio;

/**
 * How a MATLAB setup is given: as the name of a script file, or as the commands themselves.
 */
public enum ScriptSetupType {
	/**
	 * Write ScriptSetupType.File where java.io.File is also imported, as ScriptSetups does.
	 */
	File, Commands
}
