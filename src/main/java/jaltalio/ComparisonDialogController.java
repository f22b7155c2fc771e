package jaltalio;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;

import javax.swing.Action;

/**
 * Keeps track of the comparison dialog's location and visibility and of the
 * listeners it's interested in. The location change listener relocates the
 * dialog if the corresponding preference changes.
 */
class ComparisonDialogController implements ComponentListener {

	/**
	 * Ties the modeless comparison dialog to preferences: location and visibility are written
	 * back, and preference changes move the dialog or rebind its text.
	 */
	final MainFrame owner;
	final DialogWindow dialog;
	final WindowAdapter closeListener;
	SettingListener locationListener;
	SettingListener textListener;
	final Action showAction;

	ComparisonDialogController(MainFrame owner) {
		this.owner = owner;
		this.dialog = new DialogWindow(owner, Dialog.ModalityType.MODELESS);

		// Listeners are built here but only attached in install(), so constructing the controller
		// has no side effects on preferences.
		this.locationListener = new LocationChangeListener(this);
		this.textListener = new TextChangeListener(this);

		this.closeListener = new DialogClosedListener(this);

		this.showAction = new ShowDialogAction(this);
	}

	@Override
	public void componentResized(ComponentEvent e) {
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// the dialog is now visible, track this down in preferences.
		setDialogPosition((Point) Preferences.getInstance().dialogLocation.getValue());
		Preferences.getInstance().dialogVisible.setValue(true);
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	// add listeners for dialog changes.
	void install() {
		dialog.addComponentListener(this);
		dialog.addWindowListener(closeListener);
		// The location listener must be registered before the visibility check below, so a stored
		// position applied later still moves the dialog.
		Preferences.getInstance().dialogLocation.addListener(locationListener);
		Preferences.getInstance().compareLeftName.addListener(textListener);
		Preferences.getInstance().compareRightName.addListener(textListener);
		Preferences.getInstance().compareAncestorName.addListener(textListener);
		// Saves the current dialog location whenever a preferences-wide event fires, keeping the
		// stored value in step with manual moves.
		Preferences.getInstance().addListener(new LocationSaveListener(this));

		// Restores the dialog only if it was visible when preferences were last written.
		if ((Boolean) Preferences.getInstance().dialogVisible.getValue()) {
			dialog.setVisible(true);
		}
	}

	void setDialogPosition(Point p) {

		// A null stored location, for example on first run, centres the dialog instead.
		if (p == null) {
			ToolBarFactory.centerWindow(dialog);
		} else {
			dialog.setLocation(p);
		}
	}

	void bindSettings(IniSetting changed) {
		dialog.bind(changed);
	}
}
