package jaltalio;

/**
 * Makes names comparable: runs of white space, line breaks included, become one blank.
 */
public final class NameNormalizer {
    private NameNormalizer() {
    }

    public static String normalize(String name) {
        // null stays null; e.g. " a \n  b " gives "a b".
        return name == null ? null : name.trim().replaceAll("\\s+", " ");
    }
}
