package jaltalio;

/**
 * Marker for containers that are passed as the parent while links are resolved.
 */
public interface StateflowParent extends StateflowObject {
}
