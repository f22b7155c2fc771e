package jaltalio;

/**
 * Told when the value of one setting changes.
 */
public interface SettingListener {

	/**
	 * before and after are the old and new values of property.
	 */
	void onChange(IniSetting property, Object before, Object after);
}
