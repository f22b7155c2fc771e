package jaltalio;

/**
 * Told when the value of a ConfigProperty2 changes.
 */
public interface SettingListener {

    void onChange(ConfigProperty2 setting, Object oldValue, Object newValue);
}
