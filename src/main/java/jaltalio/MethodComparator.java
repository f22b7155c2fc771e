/*
 * Inherits AbstractNodeComparator's scoring unchanged; AbstractComparison uses it to pair methods.
 */
package jaltalio;

class MethodComparator extends AbstractNodeComparator {
}
