/*
 * Renders a cell with the standard label look and puts the value's text in its tooltip.
 */
package jaltalio;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a message or details text, whole in the tooltip.
 */
public class EventTableTextRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// A null value clears the tooltip, so the shared renderer does not keep the previous
		// cell's text.
		setToolTipText(value == null ? null : value.toString());
		return this;
	}
}
