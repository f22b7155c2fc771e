/*
 * Renders a table cell as a 10 by 10 coloured icon centred in the cell, with the value's text
 * shown only as a tooltip. The type of the cell value picks the iconFor overload: a log event type
 * or an execution status. Any other value shows no icon.
 */
package jaltalio;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an event's type, or its result, as a small coloured icon.
 */
public class EventTableIconRenderer extends DefaultTableCellRenderer {

	public static Icon iconFor(LogEvent.Type type) {
		if (type == null) {
			return null;
		}
		switch (type) {
		case MSG_WARN:
			return new ColorIcon(10, 10, Color.ORANGE);
		case MSG_ERR:
			return new ColorIcon(10, 10, Color.RED);
		case MSG_INFO:
			return new ColorIcon(10, 10, new Color(0, 102, 204));
		// Any type other than warning, error and info is shown green.
		default:
			return new ColorIcon(10, 10, new Color(0, 153, 0));
		}
	}

	public static Icon iconFor(ExecutionStatus status) {
		if (status == null) {
			return null;
		}
		switch (status) {
		case EXECUTED_WITH_ERROR:
			return new ColorIcon(10, 10, Color.RED);
		case EXECUTED_WITH_WARN:
			return new ColorIcon(10, 10, Color.ORANGE);
		// Any status other than the error and warning results is shown green.
		default:
			return new ColorIcon(10, 10, new Color(0, 153, 0));
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Passing null as the value stops the superclass from painting text, while it still
		// applies its selection and focus colours.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		setIcon(value instanceof LogEvent.Type ? iconFor((LogEvent.Type) value)
			: value instanceof ExecutionStatus ? iconFor((ExecutionStatus) value) : null);
		setToolTipText(value == null ? null : value.toString());
		setHorizontalAlignment(CENTER);
		return this;
	}
}
