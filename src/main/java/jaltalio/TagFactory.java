package jaltalio;

/**
 * Makes review marks; only differences can be marked.
 */
public final class TagFactory {

	private TagFactory() {
	}

	public static ChangeTagInfo create() {
		return new ChangeTagInfo();
	}

	public static boolean isTaggable(Job job) {
		return job.getDiffNum() != null;
	}
}
