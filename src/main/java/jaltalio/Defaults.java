/*
 * Holds one NameComparator instance in a static field shared across the package.
 */
package jaltalio;

class Defaults {
    static NameComparator registry = new NameComparator();
}
