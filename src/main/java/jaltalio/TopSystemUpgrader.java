package jaltalio;

/**
 * The top system is named by its model: a stored Name is dropped, since it goes stale when
 * ModelUpgrader renames the model after its file, and a .slx stores none.
 */
public class TopSystemUpgrader {

	public void apply(SystemElement top) {
		// A null top system is skipped.
		if (top != null)
			top.getModel().removeByName("Name");
	}
}
