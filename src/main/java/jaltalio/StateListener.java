package jaltalio;

import java.util.List;

/**
 * Told by {@link TagIndex} when the review tags change: enableItems when tags were stored,
 * setItemsEnabled(false, false) when they were cleared.
 */
public interface StateListener {
	void setItemsEnabled(boolean enabled, boolean secondState);

	void enableItems(List newItems, List originalEnabledKeys);
}
