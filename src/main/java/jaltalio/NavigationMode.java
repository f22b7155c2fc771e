package jaltalio;

/**
 * What next and previous difference move between: PRIMARY stops at every numbered difference,
 * ALTERNATE only at the nodes that differ themselves (not just below).
 */
public enum NavigationMode {
	PRIMARY, ALTERNATE
}
