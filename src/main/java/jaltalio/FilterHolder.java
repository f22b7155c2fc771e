package jaltalio;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the selection of the differences tree and applies the search box's text to it, 250 ms
 * after the text last changed. The search box's down and up buttons move to the next and previous
 * match.
 */
public class FilterHolder implements FilterListener {

	static final Logger LOG = LoggerFactory.getLogger(FilterHolder.class);

	private final ResultTree model;
	private final JTree tree;
	private final SearchBox searchBox;
	private final FilterUpdater updater = new FilterUpdater(this);

	public FilterHolder(ResultTree model, JTree tree, SearchBox searchBox) {
		this.model = model;
		this.tree = tree;
		this.searchBox = searchBox;
	}

	public List<Job> getSelection() {
		List<Job> jobs = new ArrayList<Job>();
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null) {
			for (TreePath path : paths) {
				// Every selected node is cast to Job, so a node of another type throws
				// ClassCastException.
				jobs.add((Job) path.getLastPathComponent());
			}
		}
		// Empty, never null, when nothing is selected.
		return jobs;
	}

	public Job getCurrent() {
		TreePath lead = tree.getLeadSelectionPath();
		return lead == null ? null : (Job) lead.getLastPathComponent();
	}

	public JTree getTreeView() {
		return tree;
	}

	/** Selects a shown job and scrolls to it; null or a job not shown changes nothing. */
	public void select(Job job) {
		TreePath path = job == null ? null : model.pathTo(job);
		if (path == null) {
			return;
		}
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}

	/** Shows only the jobs that match the search text, with the nodes above them. */
	public void applyFilter() {
		LOG.debug("Filtering the differences by \"{}\"", searchBox.getText());
		// The search text is set before refresh so that the rebuilt tree uses it.
		model.setSearchText(searchBox.getText());
		model.refresh();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Edits only notify the updater, so filtering does not run on every keystroke.
		updater.refresh();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updater.refresh();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		updater.refresh();
	}

	@Override
	public void activate() {
		// activate steps forward and deactivate steps back, for the search box's down and up
		// buttons.
		selectMatch(true);
	}

	@Override
	public void deactivate() {
		selectMatch(false);
	}

	/** Selects the next (or previous) job whose label holds the search text. */
	void selectMatch(boolean forward) {
		// Matching ignores case and blanks around the text. An empty text matches every job.
		String text = searchBox.getText().trim().toLowerCase();
		List<Job> jobs = model.shownJobs();
		int n = jobs.size();
		// With no current job, or one not shown, start is -1, so a forward search begins at the
		// first job.
		int start = jobs.indexOf(getCurrent());
		// Tries each shown job once, ending on the current one: with n=4 and start 3, forward
		// tries 0, 1, 2, 3. With no jobs the loop never runs, so % n never divides by zero.
		for (int k = 1; k <= n; k++) {
			// Adding n before the second % keeps backward steps in range: start 0 and k=1 give (-1
			// % 4 + 4) % 4 = 3.
			Job job = jobs.get(((start + (forward ? k : -k)) % n + n) % n);
			// Matches against the target side's label.
			if (Labels.getText(job, MergeSide.Target).toLowerCase().contains(text)) {
				select(job);
				return;
			}
		}
	}
}
