/*
 * Renders a table cell as the standard label, but turns a Date value into date-and-time text
 * first.
 */
package jaltalio;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.ibm.icu.text.SimpleDateFormat;

/**
 * Shows the time of an event.
 */
public class EventTableStatusRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Formats with ICU's default date-time style on each call; a null or non-Date value passes
		// through unchanged.
		Object text = value instanceof Date ? SimpleDateFormat.getDateTimeInstance().format((Date) value) : value;
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
