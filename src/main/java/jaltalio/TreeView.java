/*
 * Builds the differences tab around one JTree whose model is a ResultTree. The search box reports
 * to a FilterHolder over that model and tree, and the expand and collapse actions work on this
 * view. getSelection snapshots the tree with its selected paths for actions. JobRenderer reads
 * each node's colour from the comparison result and its review mark from the shared TagIndex.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The differences tab: the search box above the tree of differences.
 */
public class TreeView implements EventTab {

	final JTree tree = new JTree();
	final ResultTree model = new ResultTree(tree);
	final SearchBox searchBox = new SearchBox();
	/**
	 * Field initialisers run in textual order, so the holder must stay below the model, tree and
	 * search box it is given.
	 */
	final FilterHolder holder = new FilterHolder(model, tree, searchBox);
	final PathsAction pathsAction = new PathsAction(this, "Expand all", null);
	final PathsCommand pathsCommand = new PathsCommand(this, "Collapse all", null);
	private final JPanel panel = new JPanel(new BorderLayout());

	public TreeView() {
		tree.setRootVisible(true);
		tree.setShowsRootHandles(true);
		// Lets the user select any set of nodes, so a Selection may carry several unrelated paths.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.setCellRenderer(new JobRenderer());
		tree.addMouseListener(new TreePopupListener(this));
		searchBox.addListener(holder);
		searchBox.searchField.addMouseListener(new MiddleClickPasteListener(searchBox.searchField));
		panel.add(searchBox, BorderLayout.NORTH);
		panel.add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public Selection getSelection() {
		return new Selection(tree, tree.getSelectionPaths());
	}

	@Override
	public String getTitle() {
		return "Differences";
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	/** The tree and the paths selected in it. */
	public static class Selection {
		private final JTree tree;
		private final TreePath[] paths;

		Selection(JTree tree, TreePath[] paths) {
			this.tree = tree;
			// JTree gives null when nothing is selected; the empty array lets callers loop over
			// the paths without a null check.
			this.paths = paths == null ? new TreePath[0] : paths;
		}

		public JTree getTree() {
			return tree;
		}

		public TreePath[] getPaths() {
			return paths;
		}
	}

	/** Shows a job's difference number, its label, in the colour of its change (of its merge status with a base), and a mark once reviewed. */
	static class JobRenderer extends DefaultTreeCellRenderer {
		static final Icon REVIEWED = IconLoader.load("audit-status-checkmark_16.png", "audit-status-checkmark_16.png");

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			// The superclass sets the default text, icon and selection colours first; the code
			// below replaces only the text, the unselected foreground and, for reviewed jobs, the
			// icon.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if (value instanceof Job) {
				Job job = (Job) value;
				Integer n = job.getDiffNum();
				// Example: difference number 3 gives "[3] " before the label; a job without a
				// number shows the label alone.
				setText((n == null ? "" : "[" + n + "] ") + Labels.getText(job, MergeSide.Target));
				if (!sel) {
					// With a base, each difference takes the colour of its merge status.
					ComparisonResult result = ((ResultTree) tree.getModel()).getResult();
					// The tree's model is cast to ResultTree, so this renderer only fits trees
					// built on one. Selected rows keep the foreground set by the superclass.
					setForeground(result != null && result.isMerge()
						? DiffColors.getInstance().colorForStatus(job.getElementContext().getMergeStatus()).getColor()
						: Labels.getColor(job, MergeSide.Target));
				}
				ChangeTagInfo tag = TagIndex.getInstance().getTag(job);
				if (tag != null && tag.isReviewed()) {
					setIcon(REVIEWED);
				}
			}
			return this;
		}
	}
}
