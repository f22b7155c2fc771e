package jaltalio;

/**
 * Marker for containers that are passed as the parent while links are resolved.
 */
public interface Container3 extends StateflowObject {
}
