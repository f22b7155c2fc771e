package jaltalio;

/**
 * Resolves the data tags ("bdmxdata:DataTag1") that an .slx model stores in separate parts.
 */
public interface NameResolver {
    /**
     * May return null when the text names no known tag.
     */
    String resolve(String text);
}
