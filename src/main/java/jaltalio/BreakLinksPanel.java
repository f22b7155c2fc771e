/*
 * Builds a one-row panel with a checkbox that turns library-link breaking on or off and a
 * configure button beside it. The checkbox starts from the stored preference, and the button is
 * enabled only while the box is ticked. Listeners attached at the end keep that rule and the
 * preference current as the box changes, and open the settings dialog from the button.
 */
package jaltalio;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

public class BreakLinksPanel extends JPanel {
	
	static final Logger logger = LoggerFactory.getLogger(BreakLinksPanel.class);
	
	final MainFrame parent;
	
	final JCheckBox breakLinksBox;
	final JButton configureButton;
	
	/**
	 * Creates a panel with the controls needed to break library links.
	 * 
	 * @param mainWindow Main window we're working under.
	 */
	public BreakLinksPanel(MainFrame mainWindow) {
		super(new GridBagLayout());
		
		parent = mainWindow;
		
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		breakLinksBox = new JCheckBox(Messages.get(MessageKey.checkbox_break_library_links));
		breakLinksBox.setSelected((Boolean) Preferences.getInstance().breakLinksLibraries.getValue());
		breakLinksBox.setToolTipText(Messages.get(MessageKey.tooltip_btn_checkbox_break_library_links));
		GridBagConstraints breakConstraints = new GridBagConstraints();
		breakConstraints.gridx = 1;
		breakConstraints.anchor = GridBagConstraints.WEST;
		this.add(breakLinksBox, breakConstraints);
		
		configureButton = new JButton(Messages.get(MessageKey.configure_with_ellipses));
		configureButton.setToolTipText(Messages.get(MessageKey.tooltip_btn_configure));
		// Must run after the checkbox state is set above, so the button starts out matching the
		// preference.
		configureButton.setEnabled(breakLinksBox.isSelected());
		GridBagConstraints buttonConstraints = new GridBagConstraints();
		buttonConstraints.anchor = GridBagConstraints.WEST;
		// Only the button's cell takes spare width, and with the west anchor both controls stay
		// packed to the left.
		buttonConstraints.weightx = 1.0;
		this.add(configureButton, buttonConstraints);
		
		// Runs last, once both controls exist, because each listener reaches them through this
		// panel.
		initListeners();
	}
	
	private void initListeners() {
		breakLinksBox.addActionListener(new BreakLinksListener(this));
		configureButton.addActionListener(new ConfigureListener(this));
	}
}
