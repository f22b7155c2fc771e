package jaltalio;

/**
 * Adds no members to Element3 and only marks types as configuration items.
 */
public interface ConfigItem extends Element3 {
}
