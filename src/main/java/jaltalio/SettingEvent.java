package jaltalio;

/**
 * A load or save of a settings file.
 */
public class SettingEvent {

	public enum Kind {
		BEFORE_LOAD, AFTER_LOAD, BEFORE_SAVE, AFTER_SAVE
	}

	public final Kind kind;
	/**
	 * The settings file being loaded or saved.
	 */
	public final IniFile file;

	public SettingEvent(Kind kind, IniFile file) {
		this.kind = kind;
		this.file = file;
	}
}
