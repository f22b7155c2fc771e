/*
 * A double click in the event log table opens a details dialog for the selected event, showing its
 * timestamp and message, its details, and an icon for its type. Executable events get a stacked
 * icon made of the type icon and the result icon.
 */
package jaltalio;

import jaltalio.Messages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

class EventLogClickListener extends MouseAdapter {
	final EventLogPanel owner;

	EventLogClickListener(EventLogPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only a click count of exactly 2 reacts, so a triple click doesn't open a second dialog.
		if (e.getClickCount() == 2) {
			LogEvent event = owner.getSelectedEvent();
			if (event != null) {
				EventDetailsDialog dialog = new EventDetailsDialog(SwingUtilities.getWindowAncestor(owner.table),
						Environment.getMessage(Messages.title_event_details),
						event.getMessage() != null,
						false);
				dialog.setMessage(Environment.getMessage(Messages.msg_event_details, event.getTimestamp(), event.getMessage()));
				dialog.setDetails(event.getDetails());

				if (event instanceof ExecutableLogEvent)
					dialog.setIcon(new StackedIcon(new Icon[]{EventTableIconRenderer.iconFor(event.getType()), EventTableIconRenderer.iconFor(((ExecutableLogEvent)event).getResult())}));
				else
					dialog.setIcon(EventTableIconRenderer.iconFor(event.getType()));

				dialog.setVisible(true);
			}
		}
	}
}
