package jaltalio;

import java.util.Collection;

/**
 * Told when the differences listed for a merge were replaced.
 */
interface ItemsListener {
	/**
	 * Receives the whole new set of nodes, not only the changed ones.
	 */
	void itemsChanged(Collection<Job> elements);
}
