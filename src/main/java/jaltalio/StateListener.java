package jaltalio;

import java.util.List;

/**
 * Told when the review tags change, so that the items that need tags can be enabled.
 */
public interface StateListener {

	/** @param enabled whether any tag is stored */
	void setItemsEnabled(boolean enabled, boolean secondState);

	/** Tags were stored: the keys now tagged, and those tagged before. */
	void enableItems(List newItems, List originalEnabledKeys);
}
