/*
 * Wraps a plain listener as a Swing action with a caption and icon.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Delegates to another action listener.
 */
public class DelegatingAction extends AbstractAction {
	/**
	 * Gets every event this action receives; it must be non-null, because actionPerformed calls it
	 * without a check.
	 */
	private final ActionListener listener;

	public DelegatingAction(ActionListener listener, String text, Icon icon) {
		super(text, icon);
		this.listener = listener;
	}

	public void actionPerformed(ActionEvent e) {
		listener.actionPerformed(e);
	}
}
