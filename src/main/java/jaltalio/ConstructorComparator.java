/*
 * Inherits AbstractNodeComparator's scoring unchanged; AbstractComparison uses it to pair
 * constructors.
 */
package jaltalio;

class ConstructorComparator extends AbstractNodeComparator {
}
