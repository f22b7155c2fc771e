package jaltalio;

/**
 * Told when the value of one setting changes.
 */
public interface SettingListener {

	void onChange(ConfigProperty2 property, Object before, Object after);
}
