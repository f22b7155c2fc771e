/*
 * Builds a one-row panel with a compare-workspace checkbox and a configure button. The checkbox
 * starts from the stored preference and the button starts enabled only when it is checked; the
 * listeners then keep the button and the preference in step.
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

public class CompareWorkspacePanel extends JPanel {

	static final Logger LOG = LoggerFactory.getLogger(CompareWorkspacePanel.class);

	final MainFrame workspace;
	final JCheckBox compareCheckBox;
	final JButton configureButton;

	public CompareWorkspacePanel(MainFrame workspace) {
		super(new GridBagLayout());
		this.workspace = workspace;

		final int top = 5;
		final int left = 0;
		final int bottom = 5;
		final int right = 5;
		// Empty border of 5 pixels above, below and to the right, and none on the left.
		setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));

		// prepare the components
		compareCheckBox = new JCheckBox(Messages.getString(MessageKey.checkbox_compare_workspace));
		// The setting must hold a Boolean here, since a null value fails when it is unboxed.
		compareCheckBox.setSelected((Boolean) Preferences.getInstance().compareWorkspaceSetting.getValue());
		compareCheckBox.setToolTipText(Messages.getString(MessageKey.tooltip_btn_checkbox_compare_workspace));

		GridBagConstraints compareCheckboxConstraints = new GridBagConstraints();
		compareCheckboxConstraints.gridx = 1;
		compareCheckboxConstraints.anchor = GridBagConstraints.WEST;
		this.add(compareCheckBox, compareCheckboxConstraints);

		configureButton = new JButton(Messages.getString(MessageKey.configure_with_ellipses));
		configureButton.setToolTipText(Messages.getString(MessageKey.tooltip_btn_configure));
		configureButton.setEnabled(compareCheckBox.isSelected());

		GridBagConstraints configureButtonConstraints = new GridBagConstraints();
		configureButtonConstraints.anchor = GridBagConstraints.WEST;
		// The button keeps the default gridx, so it goes in the column after the checkbox. Only
		// its column has weight 1.0, so it takes all spare width, and the west anchor keeps both
		// controls packed to the left.
		configureButtonConstraints.weightx = 1.0;
		this.add(configureButton, configureButtonConstraints);

		addListeners();
	}

	/**
	 * Adds action listeners to the components
	 */
	private void addListeners() {
		compareCheckBox.addActionListener(new CompareCheckListener(this));
		configureButton.addActionListener(new ConfigureWorkspaceListener(this));
	}
}
