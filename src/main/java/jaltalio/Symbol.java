/*
 * Marker interface that adds nothing beyond Rankable; NamedValue extends it.
 */
package jaltalio;

public interface Symbol extends Rankable {
}
