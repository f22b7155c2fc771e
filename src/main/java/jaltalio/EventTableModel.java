/*
 * Holds log events in insertion order as the rows of a five-column Swing table, mapping each
 * column to one getter of the event. Rows are only ever appended, and each add notifies listeners
 * of the single new last row.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of the event log: type, result, time, message and details of each event.
 */
public class EventTableModel extends AbstractTableModel {

	private static final String[] COLUMNS = { "Type", "Result", "Time", "Message", "Details" };

	private final List<LogEvent> events = new ArrayList<LogEvent>();

	public void add(LogEvent event) {
		events.add(event);
		fireTableRowsInserted(events.size() - 1, events.size() - 1);
	}

	public int indexOf(LogEvent event) {
		return events.indexOf(event);
	}

	public List<LogEvent> getEvents() {
		// Returns a copy, so changes to the returned list do not alter the table's rows.
		return new ArrayList<LogEvent>(events);
	}

	public LogEvent getEvent(int row) {
		return events.get(row);
	}

	@Override
	public int getRowCount() {
		return events.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Declaring the time column as Date lets JTable choose its date renderer for that column.
		return column == 2 ? Date.class : Object.class;
	}

	@Override
	public Object getValueAt(int row, int column) {
		LogEvent event = events.get(row);
		switch (column) {
		case 0:
			return event.getType();
		case 1:
			// Events that are not executable have no result, so their Result cell is null.
			return event instanceof ExecutableLogEvent ? ((ExecutableLogEvent) event).getResult() : null;
		case 2:
			return event.getTimestamp();
		case 3:
			return event.getMessage();
		default:
			return event.getDetails();
		}
	}
}
