package jaltalio;

/**
 * A MATLAB setup of one model: a script file name or commands.
 */
public class ScriptSetup {

	private final ScriptSetupType type;
	private final String content;

	/**
	 * Neither argument is checked, so both may be null.
	 */
	public ScriptSetup(ScriptSetupType type, String content) {
		this.type = type;
		this.content = content;
	}

	public ScriptSetupType getType() {
		return type;
	}

	/**
	 * @return The file name or the commands, as the type says.
	 */
	public String getContent() {
		return content;
	}
}
