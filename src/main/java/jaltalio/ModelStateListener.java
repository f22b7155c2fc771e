package jaltalio;

import java.util.List;

import com.garravik.module.util.IndexedValue;

/**
 * Told when the state of the merged models changed: the differences of each version's list (the
 * target's first), with their index in the list; an applied one has its execution set.
 */
interface ModelStateListener {
	void statusChanged(boolean isSource, boolean isTarget);

	/**
	 * Each call gets new lists in list order; the value at i is the item at i.
	 */
	void stateChanged(List<IndexedValue<Job>> version1State, List<IndexedValue<Job>> version2State);
}
