/*
 * Events enter through addEvent, which defers the insertion to the event dispatch thread, and can
 * be written to a text file with exportLog. selectRows pushes a selection into the table, while
 * notifySelection reports selected events outward. Because the table is sorted, every method that
 * crosses between the table and tableModel converts between view and model row indices.
 */
package jaltalio;

import com.garravik.product.simmerge.RangeUtils;
import jaltalio.Messages;
import com.ibm.icu.text.SimpleDateFormat;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Event log tab with a five-column sortable table, a save button and a link toggle. Rows selected
 * here are reported to the owning MainFrame as executables.
 */
public class EventLogPanel extends EventLogBase implements EventTab {
	final static Logger LOG = LoggerFactory.getLogger(EventLogPanel.class);
	/**
	 * Rows in model order; indexOf and getEvent here always take model indices.
	 */
	final EventTableModel tableModel = new EventTableModel();

	final JPanel panel = new JPanel(new BorderLayout());
	private final JScrollPane scrollPane;
	final JTable table;

	private final MainFrame owner;
	private final AbstractAction saveAction, linkAction;
	private final JToolBar toolBar;

	final SelectionSyncListener rowSelectionHandler = new SelectionSyncListener(this);
	boolean updating = false;

	/**
	 * Tracks column-model changes for the two text columns, 3 and 4.
	 */
	final ColumnWidthListener columnListener;
	private final TableModelListener tableModelListener;

	public EventLogPanel(MainFrame owner) {
		this.owner = owner;

		table = new JTable(tableModel);
		table.setFillsViewportHeight(true);
		table.getTableHeader().setReorderingAllowed(false);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scrollPane = new JScrollPane(table);

		TableColumnModel cm = table.getColumnModel();
		// Column indices are fixed: 0 and 1 use the icon renderer, 2 the status renderer, 3 and 4
		// the text renderer.
		cm.getColumn(0).setPreferredWidth(40);
		cm.getColumn(1).setPreferredWidth(50);
		cm.getColumn(2).setPreferredWidth(120);
		cm.getColumn(3).setPreferredWidth(200);
		cm.getColumn(4).setPreferredWidth(200);

		cm.getColumn(0).setCellRenderer(new EventTableIconRenderer());
		cm.getColumn(1).setCellRenderer(new EventTableIconRenderer());
		cm.getColumn(2).setCellRenderer(new EventTableStatusRenderer());
		cm.getColumn(3).setCellRenderer(new EventTableTextRenderer());
		cm.getColumn(4).setCellRenderer(new EventTableTextRenderer());

		table.setAutoCreateRowSorter(true);
		// The sort starts on column 2 ascending, so view order can differ from model order from
		// the first row on.
		table.getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey(2, SortOrder.ASCENDING)));

		table.addMouseListener(new EventLogClickListener(this));

		saveAction = new SaveLogAction(this, owner);
		linkAction = new LinkArrowsAction(this, owner);

		toolBar = ToolBarFactory.create();

		JToggleButton linkButton = new JToggleButton(IconLoader.loadIcon("link_arrows_16.png", "link_arrows_dark_mode_16.png"));
		linkButton.addActionListener(getLinkAction());
		linkButton.setToolTipText(Environment.getMessage(Messages.tooltip_btn_link_event_log));

		JButton saveButton = new JButton(IconLoader.loadIcon("save_16.png", "save_dark_mode_16.png"));
		saveButton.addActionListener(getSaveAction());
		saveButton.setToolTipText(Environment.getMessage(Messages.tooltip_btn_save_event_log));

		toolBar.add(linkButton);
		toolBar.addSeparator();
		toolBar.add(saveButton);

		panel.add(scrollPane, BorderLayout.CENTER);

		columnListener = new ColumnWidthListener(table, 3, 4);

		tableModelListener = new TableModelUpdater(this);
		table.getModel().addTableModelListener(tableModelListener);
		table.getColumnModel().addColumnModelListener(columnListener);

		columnListener.initWidths();
	}

	public Action getSaveAction() {
		return saveAction;
	}

	public Action getLinkAction() {
		return linkAction;
	}

	/**
	 * A null or empty collection leaves the owner untouched. Otherwise non-executable events are
	 * skipped and the HashSet removes duplicates. For example, two events that reference the same
	 * executable plus one plain event yield a one-element set. If no event is executable, the
	 * owner still receives an empty set.
	 */
	void notifySelection(Collection events) {
		if (events != null && events.size() > 0) {
			HashSet executables = new HashSet<>();

			for (LogEvent ev : (Collection<LogEvent>)events) {
				if (ev instanceof ExecutableLogEvent)
					executables.add(((ExecutableLogEvent)ev).getExecutable());
			}

			owner.setSelection(executables);
		}
	}

	/**
	 * Events missing from the model are skipped. Model indices become view indices because the
	 * selection works on the sorted view. The ranges are applied as inclusive intervals: the first
	 * replaces the old selection and the rest are added. An empty result clears the selection.
	 */
	final void selectRows(Collection events) {
		ArrayList<Integer> indices = new ArrayList<Integer>();
		for (LogEvent ev : (Collection<LogEvent>)events) {
			int i = tableModel.indexOf(ev);
			if (i < 0)
				continue;

			indices.add(table.convertRowIndexToView(i));
		}

		List<Range<Integer>> ranges = RangeUtils.toRanges(indices);
		ranges = RangeUtils.merge(ranges);

		ListSelectionModel sm = table.getSelectionModel();

		boolean va = sm.getValueIsAdjusting();
		// Marks the batch as adjusting, then restores the caller's previous flag instead of
		// forcing false.
		sm.setValueIsAdjusting(true);

		if (ranges.size() > 0) {
			Range<Integer> range = ranges.get(0);
			table.getSelectionModel().setSelectionInterval(range.getStart(), range.getEnd());

			LOG.info(range.toString());

			for (int i=1; i < ranges.size(); i++) {
				range = ranges.get(i);
				table.getSelectionModel().addSelectionInterval(range.getStart(), range.getEnd());

				LOG.info(range.toString());
			}

			// Only the first range is scrolled into view.
			int row = ranges.get(0).getStart();
			Rectangle rect = table.getCellRect(row, 0, true);
			table.scrollRectToVisible(rect);
		} else {
			sm.clearSelection();
		}

		sm.setValueIsAdjusting(va);
	}

	@Override
	public void addEvent(LogEvent e) {
		// Returns at once. EventAddRunnable runs later on the event dispatch thread, so the row is
		// not yet in the table when this returns.
		SwingUtilities.invokeLater(new EventAddRunnable(this, e));
	}

	/**
	 * Writes one line per event in getEvents order, as "[timestamp] TYPE (RESULT): message
	 * (details)", leaving out each part whose source is null. For example, a MERGE executable
	 * event with EXECUTED_OK, message m and details d prints "[date] MERGE (OK): m (d)". Any
	 * failure, checked ones included, propagates unchanged.
	 */
	public void exportLog(File file) {
		PrintWriter out;
		try {
			out = new PrintWriter(new FileWriter(file), true);

			try {
				List<LogEvent> events = tableModel.getEvents();

				for (LogEvent event : events) {
					Date date = event.getTimestamp();
					if (date != null)
						out.print("[" + SimpleDateFormat.getDateTimeInstance().format(date) + "] ");

					// A null type drops the label, the result and the colon. A type outside the
					// seven cases prints no label but still gets ": ".
					if (event.getType() != null) {
						switch (event.getType()) {
						case MSG_INFO:
							out.print("INFO");
							break;
						case MSG_WARN:
							out.print("WARN");
							break;
						case MSG_ERR:
							out.print("ERROR");
							break;
						case MERGE:
							out.print("MERGE");
							break;
						case UNDO:
							out.print("UNDO");
							break;
						case REDO:
							out.print("REDO");
							break;
						case SYNC:
							out.print("SYNC");
							break;
						}

						if (event instanceof ExecutableLogEvent) {
							ExecutableLogEvent execEvent = (ExecutableLogEvent)event;

							switch (execEvent.getResult()) {
							case EXECUTED_OK:
								out.print(" (OK)");
								break;
							case EXECUTED_WITH_ERROR:
								out.print(" (ERROR)");
								break;
							case EXECUTED_WITH_WARN:
								out.print(" (WARN)");
								break;
							}
						}

						out.print(": ");
					}

					String msg = event.getMessage();
					if (msg != null)
						out.print(msg);

					msg = event.getDetails();
					if (msg != null)
						out.print(" (" + msg + ")");

					out.println();
				}
			} finally {
				out.close();
			}
        } catch (Throwable e) {
			throw rethrowUnchecked(e);
        }
	}

	/**
	 * getSelectedRow gives the lowest selected view row, so with several rows selected this
	 * returns the one shown highest. With nothing selected, the -1 it returns yields null.
	 */
	final LogEvent getSelectedEvent() {
		int row = table.getSelectedRow();
		if (row < 0) {
			return null;
		}

		row = table.convertRowIndexToModel(row);

		return tableModel.getEvent(row);
	}

	/**
	 * Events follow ascending view order of the selection, each row converted to a model index. An
	 * empty selection gives an empty array.
	 */
	final LogEvent[] getSelectedEvents() {
		int[] rows = table.getSelectedRows();

		LogEvent[] events = new LogEvent[rows.length];
		for (int i=0; i < events.length; i++) {
			int row = rows[i];
			row = table.convertRowIndexToModel(row);
			events[i] = tableModel.getEvent(row);
		}

		return events;
	}

	@Override
	public String getTitle() {
		return Environment.getMessage(Messages.tab_eventlog);
	}

	@Override
	public String getTooltip() {
		return null;
	}

	@Override
	public Icon getIcon() {
		return IconLoader.loadIcon("event_log_16.png", "event_log_dark_mode_16.png");
	}

	@Override
	public List<Image> getIconImages() {
		return Arrays.asList(
			IconLoader.loadIcon("event_log_16.png", "event_log_dark_mode_16.png").getImage(),
			IconLoader.loadIcon("event_log_32.png", "event_log_dark_mode_32.png").getImage()
		);
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public JComponent getToolBar() {
		return toolBar;
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so no throws clause is needed. The
		// unchecked cast lets the original throwable pass through unchanged, and the return type
		// lets callers write throw rethrowUnchecked(e).
		throw (T) thrown;
	}

}
