package jaltalio;

/**
 * Fills a {@link ScreenshotDocument} from the comparison tree: each shown node with a difference
 * of its own, in tree order.
 */
public final class ScreenshotRenderer {
	private ScreenshotRenderer() {
	}

	public static void render(Job job, ScreenshotDocument doc) {
		// A hidden node is skipped together with its whole subtree, even where its children
		// differ.
		if (job == null || job.isHidden()) {
			return;
		}
		// A node is added before its children, which gives tree order.
		if (job.hasOwnDifference()) {
			doc.addDifference(job);
		}
		for (Job child : job.getChildren()) {
			render(child, doc);
		}
	}
}
