/*
 * Sets or clears the reviewed flag on the change tags of the jobs under the chosen tree paths, and
 * goes down into child jobs when recursive is set. It gathers the jobs first and gives each its
 * existing tag or a new one owned by the configured user. All pairs are stored in one storeTags
 * call, and then the main frame is refreshed.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import com.garravik.module.util.Pair;

/**
 * Marks (or unmarks) a job and, optionally, its children as reviewed.
 */
public class ReviewMarkAction extends TreeAction {

	/**
	 * Localized menu captions, looked up once when the class loads.
	 */
	public static final String MENU_CHECK_SINGLE = Messages.getString(com.garravik.product.simmerge.l10n.messages.MessageKey.menu_check_single_reviewed);
	public static final String MENU_UNCHECK_SINGLE = Messages.getString(com.garravik.product.simmerge.l10n.messages.MessageKey.menu_uncheck_single_reviewed);
	public static final String MENU_CHECK_RECURSIVE = Messages.getString(com.garravik.product.simmerge.l10n.messages.MessageKey.menu_check_recursive_reviewed);
	public static final String MENU_UNCHECK_RECURSIVE = Messages.getString(com.garravik.product.simmerge.l10n.messages.MessageKey.menu_uncheck_recursive_reviewed);

	/**
	 * Each icon gets a normal and a dark_mode file name, in 24 and 16 pixel sizes.
	 */
	public static final ImageIcon REVIEW_ICON_LARGE = IconLoader.load(
			"audit-operation-review_24.png", "audit-operation-review_dark_mode_24.png");
	public static final ImageIcon REVIEW_ICON_SMALL = IconLoader.load(
			"audit-operation-review_16.png", "audit-operation-review_dark_mode_16.png");

	public static final ImageIcon UNREVIEW_ICON_LARGE = IconLoader.load(
			"audit-operation-unreview_24.png", "audit-operation-unreview_dark_mode_24.png");
	public static final ImageIcon UNREVIEW_ICON_SMALL = IconLoader.load(
			"audit-operation-unreview_16.png", "audit-operation-unreview_dark_mode_16.png");

	public static final ImageIcon HIERARCHY_REVIEW_ICON_LARGE = IconLoader.load(
			"audit-operation-review-hierarchy_24.png", "audit-operation-review-hierarchy_dark_mode_24.png");
	public static final ImageIcon HIERARCHY_REVIEW_ICON_SMALL = IconLoader.load(
			"audit-operation-review-hierarchy_16.png", "audit-operation-review-hierarchy_dark_mode_16.png");

	public static final ImageIcon HIERARCHY_UNREVIEW_ICON_LARGE = IconLoader.load(
			"audit-operation-unreview-hierarchy_24.png", "audit-operation-unreview-hierarchy_dark_mode_24.png");
	public static final ImageIcon HIERARCHY_UNREVIEW_ICON_SMALL = IconLoader.load(
			"audit-operation-unreview-hierarchy_16.png", "audit-operation-unreview-hierarchy_dark_mode_16.png");

	private MainFrame owner;
	private boolean review;
	private boolean recursive;

	/**
	 * Creates a new instance.
	 */
	public ReviewMarkAction(final MainFrame owner, final boolean review, final boolean recursive, final JTree tree,
			final TreePath... selected) {
		// The caption and small icon depend only on review, so recursive and single-level actions
		// share the single-item text.
		super(review ? MENU_CHECK_SINGLE : MENU_UNCHECK_SINGLE, review ? REVIEW_ICON_SMALL
				: UNREVIEW_ICON_SMALL, tree, selected);
		this.owner = owner;
		this.review = review;
		this.recursive = recursive;
	}

	@Override
	public void applyToPaths(JTree tree, Collection paths) {
		final TagIndex tagIndex = TagIndex.getInstance();

		// Find jobs to be tagged.
		final List j = new ArrayList();

		// A null collection gives no jobs, yet an empty batch is still stored and the view still
		// refreshed; nodes that are not jobs are skipped.
		if (paths != null)
			for (final Iterator it = paths.iterator(); it.hasNext();) {
				final TreePath path = (TreePath) it.next();
				final Object node = path.getLastPathComponent();
				if (node instanceof Job)
					collectSelected((Job) node, j);
			}

		final List list = new ArrayList();
		for (final Iterator it = j.iterator(); it.hasNext();) {
			final Job job = (Job) it.next();
			ChangeTagInfo tag = tagIndex.getTag(job);
			// An existing tag keeps its user, and only a newly created tag takes the user name
			// from preferences.
			if (tag == null) {
				tag = TagFactory.create();
				tag.setUser((String) Preferences.getInstance().userSetting.getValue());
			}

			// Modify tag.
			tag.setReviewed(review);
			// Every tag in the batch gets the same review state and a fresh timestamp, even one
			// that was already in that state.
			tag.setDate(new Date(System.currentTimeMillis()));
			list.add(Pair.of(job, tag));
		}

		// Store tags.
		tagIndex.storeTags(list);

		// Only a batch of exactly one job gets a targeted node update, while refreshView runs for
		// a batch of any size.
		if (j.size() == 1)
			owner.updateNode((Job) j.get(0));


		owner.refreshView();
	}

	// Walks the job hierarchy, collecting selected jobs.
	private void collectSelected(final Job j, final List list) {
		// Children are visited even when the parent is not taggable, depth-first with each parent
		// before its children. A job reached through two selected paths is added twice.
		if (TagFactory.isTaggable(j))
			list.add(j);

		if (recursive) {
			final Job[] children = j.getChildren();
			if (children != null)
				for (int i = 0; i < children.length; i++)
					collectSelected(children[i], list);
		}
	}
}
