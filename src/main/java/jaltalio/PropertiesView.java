package jaltalio;

import java.awt.Image;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The properties tab: the attributes of the selected difference on each side, with the kind of
 * change of each. Selecting a row shows its values in the details tab.
 */
public class PropertiesView implements EventTab {

	final DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "Property", "Change", "Left", "Right" }, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	final JTable table = new JTable(tableModel);
	private final JScrollPane scrollPane = new JScrollPane(table);
	private final DetailsView details;

	public PropertiesView(DetailsView details) {
		this.details = details;
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(e -> {
			int row = table.getSelectedRow();
			if (!e.getValueIsAdjusting() && row >= 0) {
				details.show((String) tableModel.getValueAt(row, 0), (String) tableModel.getValueAt(row, 2),
					(String) tableModel.getValueAt(row, 3));
			}
		});
	}

	/** Lists the attributes of a job, the changed ones first; null empties the table. */
	public void show(Job job) {
		tableModel.setRowCount(0);
		details.show(null, null, null);
		if (job == null) {
			return;
		}
		FilterContext context = job.getElementContext();
		Element2 left = context.getLeftElement();
		Element2 right = context.getRightElement();
		Map changes = context.getAttributeChanges();
		Set<Object> names = new LinkedHashSet<Object>(changes.keySet());
		if (left != null) {
			names.addAll(left.getKeys());
		}
		if (right != null) {
			names.addAll(right.getKeys());
		}
		for (Object name : names) {
			Object kind = changes.get(name);
			tableModel.addRow(new Object[] { name, kind == null ? "" : kind.toString(), valueOf(left, (String) name),
				valueOf(right, (String) name) });
		}
		if (!changes.isEmpty()) {
			table.setRowSelectionInterval(0, 0);
		}
	}

	private static String valueOf(Element2 element, String name) {
		return element == null ? null : ComparatorBase.textOf(element.findChild(name));
	}

	@Override
	public String getTitle() {
		return "Properties";
	}

	@Override
	public JComponent getComponent() {
		return scrollPane;
	}
}
