/*
 * One combination of a Cartesian product, looked up by its component iterable.
 */
package jaltalio;

public interface Tuple {
    Object get(Iterable component);
}
