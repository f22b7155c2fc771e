package jaltalio;

/**
 * Makes review marks, and says which nodes of the difference tree can carry one.
 */
public final class TagFactory {
	private TagFactory() {
	}

	public static ChangeTagInfo create() {
		return new ChangeTagInfo();
	}

	/**
	 * @return Whether the node is a difference: its element itself differs.
	 */
	public static boolean isTaggable(Job job) {
		// A null node cannot take a mark, and neither can a node without its own difference.
		return job != null && job.hasOwnDifference();
	}
}
