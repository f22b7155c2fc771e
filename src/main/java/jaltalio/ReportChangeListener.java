package jaltalio;

import java.util.Collection;

/**
 * Told when the differences of the two compared versions of a report changed.
 */
interface ReportChangeListener {
	/**
	 * first and second hold the differences of the two versions, in that order.
	 */
	void reportChanged(Collection<Job> first, Collection<Job> second);
}
