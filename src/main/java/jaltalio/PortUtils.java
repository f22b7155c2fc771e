package jaltalio;

/**
 * Questions about the role of an element in the model tree.
 */
public final class PortUtils {
    private PortUtils() {
    }

    /**
     * The configuration containers: ConfigSet sections, the ConfigSetInfo section and the
     * Handle array that holds the config sets.
     */
    public static boolean isConfigElement(Element2 e) {
        return e instanceof ConfigSet2 || e instanceof ConfigSetInfo
                || (e instanceof Section && e.getParent() instanceof Model);
    }
}
