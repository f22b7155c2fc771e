/*
 * Serves the differences tree to a JTree from the map shown, which holds each visible job's
 * filtered children. refresh rebuilds that map from the result's jobs, tells the listeners the
 * structure changed, then restores whatever expansion and selection are still visible. The model
 * queries answer only from that map, so a new search text takes effect only after the next
 * refresh. findNext and findPrevious walk the visible jobs depth-first, whether expanded or not.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The model of the differences tree: the Jobs of a ComparisonResult that no filter hides and
 * that match the search text (or hold a match below them). It also finds the next and previous
 * difference.
 */
public class ResultTree implements TreeModel {

	private final JTree tree;
	private final List<TreeModelListener> listeners = new ArrayList<TreeModelListener>();
	/**
	 * Each job reached by collect has an entry here, an empty list for a leaf; hidden jobs and
	 * their subtrees have none.
	 */
	private final Map<Job, List<Job>> shown = new HashMap<Job, List<Job>>();
	private ComparisonResult result;
	private String searchText = "";

	public ResultTree(JTree tree) {
		this.tree = tree;
		tree.setModel(this);
	}

	public ComparisonResult getResult() {
		return result;
	}

	public void setResult(ComparisonResult result) {
		this.result = result;
		refresh();
		tree.expandRow(0);
	}

	void setSearchText(String text) {
		// Trimmed and lower-cased so the match in collect ignores case; an empty text lets every
		// job that is not hidden through.
		searchText = text == null ? "" : text.trim().toLowerCase();
	}

	/** The tree finds its own next and previous differences. */
	public ResultTree getNavigator() {
		return this;
	}

	public Job getSelectedJob() {
		TreePath path = tree.getSelectionPath();
		return path == null ? null : (Job) path.getLastPathComponent();
	}

	/** Rebuilds the shown nodes, keeping the expanded nodes and the selection that are still shown. */
	public void refresh() {
		Job root = result == null ? null : result.getRootJob();
		List<TreePath> expanded = new ArrayList<TreePath>();
		if (root != null && tree.getModel() == this) {
			// Read before shown is cleared, because the tree finds expanded descendants by asking
			// this model for children.
			Enumeration<TreePath> e = tree.getExpandedDescendants(new TreePath(root));
			if (e != null) {
				expanded.addAll(Collections.list(e));
			}
		}
		TreePath[] selected = tree.getSelectionPaths();
		shown.clear();
		if (root != null) {
			collect(root);
		}
		TreeModelEvent event = new TreeModelEvent(this, root == null ? (TreePath) null : new TreePath(root));
		for (TreeModelListener l : new ArrayList<TreeModelListener>(listeners)) {
			l.treeStructureChanged(event);
		}
		for (TreePath path : expanded) {
			// A path is expanded again only if each of its steps survived the rebuild.
			if (isShown(path)) {
				tree.expandPath(path);
			}
		}
		if (selected != null) {
			List<TreePath> keep = new ArrayList<TreePath>();
			for (TreePath path : selected) {
				if (isShown(path)) {
					keep.add(path);
				}
			}
			// An empty array clears the selection when no selected path is still shown.
			tree.setSelectionPaths(keep.toArray(new TreePath[keep.size()]));
		}
	}

	/** Fills the shown children of a job; true if the job matches the search or holds a match. */
	private boolean collect(Job job) {
		List<Job> children = new ArrayList<Job>();
		for (Job child : job.getChildren()) {
			// The isHidden test short-circuits, so a hidden child's subtree is never visited and
			// gets no entry.
			if (!child.isHidden() && collect(child)) {
				children.add(child);
			}
		}
		shown.put(job, children);
		// With search text gain, a job labelled Gain1 is kept, and so is each of its ancestors,
		// whose children lists are not empty.
		return !children.isEmpty() || searchText.length() == 0
			|| Labels.getText(job, MergeSide.Target).toLowerCase().contains(searchText);
	}

	private boolean isShown(TreePath path) {
		for (int i = 1; i < path.getPathCount(); i++) {
			List<Job> children = shown.get(path.getPathComponent(i - 1));
			if (children == null || !children.contains(path.getPathComponent(i))) {
				return false;
			}
		}
		// Each parent-to-child step is checked against shown, and the first component must have an
		// entry; an empty path is never shown.
		return path.getPathCount() > 0 && shown.containsKey(path.getPathComponent(0));
	}

	/** The path to a shown job, or null. */
	TreePath pathTo(Job job) {
		List<Job> chain = new ArrayList<Job>();
		for (Job j = job; j != null; j = j.getParent()) {
			chain.add(0, j);
		}
		TreePath path = new TreePath(chain.toArray());
		return isShown(path) ? path : null;
	}

	/** The shown jobs in tree order (expanded or not). */
	List<Job> shownJobs() {
		List<Job> list = new ArrayList<Job>();
		Object root = getRoot();
		if (root != null) {
			addShown((Job) root, list);
		}
		return list;
	}

	private void addShown(Job job, List<Job> list) {
		list.add(job);
		for (Job child : shown.get(job)) {
			addShown(child, list);
		}
	}

	public Job findNext(Job from, NavigationMode mode, boolean wrap) {
		return find(from, mode, wrap, 1);
	}

	public Job findPrevious(Job from, NavigationMode mode, boolean wrap) {
		return find(from, mode, wrap, -1);
	}

	private Job find(Job from, NavigationMode mode, boolean wrap, int step) {
		List<Job> jobs = shownJobs();
		int n = jobs.size();
		int start = from == null ? -1 : jobs.indexOf(from);
		if (start < 0) {
			// A null or unshown start sits just outside the list, at -1 going forward or n going
			// back.
			start = step > 0 ? -1 : n;
		}
		for (int k = 1; k <= n; k++) {
			int i = start + step * k;
			if (i < 0 || i >= n) {
				if (!wrap) {
					return null;
				}
				// For n = 5, start 3, step 1: k = 2 gives 5, folded to 0; k runs to n, so the
				// start job is checked last.
				i = (i + n) % n;
			}
			Job job = jobs.get(i);
			// ALTERNATE stops at jobs with a difference of their own; other modes stop at any job
			// with a diff number.
			boolean stop = mode == NavigationMode.ALTERNATE ? job.hasOwnDifference() : job.getDiffNum() != null;
			if (stop) {
				return job;
			}
		}
		return null;
	}

	@Override
	public Object getRoot() {
		return result == null ? null : result.getRootJob();
	}

	@Override
	public Object getChild(Object parent, int index) {
		return shown.get(parent).get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		List<Job> children = shown.get(parent);
		// A job with no entry has no children, so isLeaf reports it as a leaf.
		return children == null ? 0 : children.size();
	}

	@Override
	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		List<Job> children = shown.get(parent);
		return children == null ? -1 : children.indexOf(child);
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(l);
	}

	/** Tells the tree that the look of one job changed. */
	void nodeChanged(Job job) {
		TreePath path = pathTo(job);
		if (path == null || path.getParentPath() == null) {
			// A job that is not shown, or the root, which has no parent path, gets a full repaint
			// instead.
			tree.repaint();
			return;
		}
		Object parent = path.getParentPath().getLastPathComponent();
		TreeModelEvent event = new TreeModelEvent(this, path.getParentPath(),
			new int[] { getIndexOfChild(parent, job) }, new Object[] { job });
		for (TreeModelListener l : new ArrayList<TreeModelListener>(listeners)) {
			l.treeNodesChanged(event);
		}
	}
}
