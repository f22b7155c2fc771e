package jaltalio;

/**
 * A configuration item that exposes the attribute holding its name.
 */
public interface ConfigProperty extends ConfigItem {
    NamedValue getNameAttribute();
}
