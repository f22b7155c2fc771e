package jaltalio;

/**
 * Writes number lists back in the bracketed form of a model file.
 */
final class ArrayText {
    private ArrayText() {
    }

    /**
     * Example: items {1, 2, 3} with separator " " give "[1 2 3]", and no items give "[]".
     */
    static String join(Object[] items, String separator) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < items.length; i++) {
            if (i > 0)
                b.append(separator);
            b.append(items[i]);
        }
        return b.append(']').toString();
    }
}
