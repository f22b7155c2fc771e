package jaltalio;

/**
 * Where the bytes of an OPC model package come from: a file or memory.
 */
public interface ModelSource {
}
