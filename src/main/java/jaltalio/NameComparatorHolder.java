package jaltalio;

/**
 * Holds the shared NameComparator, created on first use.
 */
final class NameComparatorHolder {
    /**
     * Made when the holder class is first initialized, which the JVM does once, thread-safely.
     */
    static final NameComparator INSTANCE = new NameComparator();

    private NameComparatorHolder() {
    }
}
