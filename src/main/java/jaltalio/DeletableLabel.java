/*
 * A transparent panel that pairs a text label with an optional borderless delete button on its
 * right. Mouse listeners registered on the panel are attached to the label, and delete listeners
 * go to the button's action events.
 */
package jaltalio;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DeletableLabel extends JPanel {
	private final JLabel label;
	private final JButton deleteButton;

	public DeletableLabel(String text, boolean deleteVisible) {
		setOpaque(false);

		label = new JLabel(text);
		label.setOpaque(false);

		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;

		add(label);

		if (deleteVisible) {
			deleteButton = new JButton(IconLoader.loadIcon("gray_delete_12.png", "gray_delete_dark_mode_12.png"));
			deleteButton.setBorder(new EmptyBorder(2, 5, 2, 2));
			deleteButton.setBorderPainted(false);
			deleteButton.setFocusPainted(false);
			deleteButton.setContentAreaFilled(false);

			gbc.weightx = 0;
			add(deleteButton);
		} else {
			// Null means there is no button, and addDeleteListener then silently drops the
			// listener.
			deleteButton = null;
		}
    }

    @Override
    public synchronized void addMouseListener(MouseListener listener) {
    	label.addMouseListener(listener);
    }

    synchronized void addDeleteListener(ActionListener listener) {
    	if (deleteButton != null) {
    		deleteButton.addActionListener(listener);
    	}
    }
}
