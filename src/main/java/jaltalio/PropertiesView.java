package jaltalio;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The properties tab: the attributes of the selected difference on each side, with the kind of
 * change of each; with a base (a merge), also its merge status and the base's values. Selecting a
 * row shows its values in the details tab.
 */
public class PropertiesView implements EventTab {

	private static final Object[] COLUMNS = { "Property", "Change", "Left", "Right", "Base" };
	/**
	 * The table starts with four columns; the Base column is added only while a merge is shown.
	 */
	final DefaultTableModel tableModel = new DefaultTableModel(Arrays.copyOf(COLUMNS, 4), 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	final JTable table = new JTable(tableModel);
	private final JScrollPane scrollPane = new JScrollPane(table);
	final JLabel statusLabel = new JLabel();
	private final JPanel panel = new JPanel(new BorderLayout());
	/** The merge status of the job shown, null without a base. */
	private MergeStatus status;
	private final DetailsView details;

	public PropertiesView(DetailsView details) {
		this.details = details;
		panel.add(statusLabel, BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Acts only once the selection settles. The Base value is passed only in a merge, since
		// without one the model has no fifth column.
		table.getSelectionModel().addListSelectionListener(e -> {
			int row = table.getSelectedRow();
			if (!e.getValueIsAdjusting() && row >= 0) {
				details.show((String) tableModel.getValueAt(row, 0), (String) tableModel.getValueAt(row, 2),
					(String) tableModel.getValueAt(row, 3), status == null ? null : (String) tableModel.getValueAt(row, 4), status);
			}
		});
	}

	/** Lists the attributes of a job, the changed ones first; null empties the table. */
	public void show(Job job) {
		// The table, the details and the status are cleared first, so a null job leaves all three
		// empty.
		tableModel.setRowCount(0);
		details.show(null, null, null, null, null);
		statusLabel.setText("");
		if (job == null) {
			return;
		}
		FilterContext context = job.getElementContext();
		Element left = context.getLeftElement();
		Element right = context.getRightElement();
		Element base = context.getBaseElement();
		Job root = job;
		// Walks up to the root job, whose context decides whether this is a merge.
		while (root.getParent() != null) {
			root = root.getParent();
		}
		// The root of a merge holds the base model.
		status = root.getElementContext().getBaseElement() == null ? null : context.getMergeStatus();
		// Columns are reset only when their count changes, since setColumnIdentifiers rebuilds the
		// table's columns.
		if (tableModel.getColumnCount() != (status == null ? 4 : 5)) {
			tableModel.setColumnIdentifiers(Arrays.copyOf(COLUMNS, status == null ? 4 : 5));
		}
		if (status != null) {
			statusLabel.setText("Merge status: " + status);
		}
		Map changes = context.getAttributeChanges();
		// The set keeps the changed attributes first, then the other keys of left, right and base
		// in that order, each name once.
		Set<Object> names = new LinkedHashSet<Object>(changes.keySet());
		if (left != null) {
			names.addAll(left.getKeys());
		}
		if (right != null) {
			names.addAll(right.getKeys());
		}
		if (base != null) {
			names.addAll(base.getKeys());
		}
		for (Object name : names) {
			Object kind = changes.get(name);
			// When the table has four columns, the fifth value is dropped.
			tableModel.addRow(new Object[] { name, kind == null ? "" : kind.toString(), valueOf(left, (String) name),
				valueOf(right, (String) name), valueOf(base, (String) name) });
		}
		// Selects the first row only when something changed, which also shows that row in the
		// details tab.
		if (!changes.isEmpty()) {
			table.setRowSelectionInterval(0, 0);
		}
	}

	private static String valueOf(Element element, String name) {
		// A missing side gives null in every row.
		return element == null ? null : ComparatorBase.textOf(element.findChild(name));
	}

	@Override
	public String getTitle() {
		return "Properties";
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}
}
