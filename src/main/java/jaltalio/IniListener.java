package jaltalio;

/**
 * Told before and after a settings file is loaded or saved.
 */
public interface IniListener {

	/**
	 * Each call receives the settings file that is being loaded or saved.
	 */
	void beforeLoad(IniFile file);

	void afterLoad(IniFile file);

	void beforeSave(IniFile file);

	void afterSave(IniFile file);
}
