package jaltalio;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The menu bar of a window: subclasses put their menus on it in populateMenuBar, which the
 * constructor calls, and their items in each menu in populateMenu.
 */
public abstract class BaseMenuBar extends JMenuBar {

	protected BaseMenuBar() {
		// This runs inside the constructor, so subclass fields are not yet set when
		// populateMenuBar is called.
		populateMenuBar(this);
	}

	protected abstract void populateMenuBar(JMenuBar menuBar);

	/** Fills the file menu. */
	protected abstract void populateMenu(JMenu menu);

	/** Called with each menu once it is made. */
	protected abstract void onMenuCreated(JMenu menu);

	protected JMenu createFileMenu() {
		JMenu menu = new JMenu("File");
		menu.setMnemonic(KeyEvent.VK_F);
		populateMenu(menu);
		onMenuCreated(menu);
		return menu;
	}

	/** The session menu stays disabled until an item is put in it. */
	protected JMenu createSessionMenu() {
		JMenu menu = new JMenu("Session");
		menu.setEnabled(false);
		onMenuCreated(menu);
		return menu;
	}

	/** The help menu stays disabled until an item is put in it. */
	protected JMenu createHelpMenu() {
		JMenu menu = new JMenu("Help");
		menu.setEnabled(false);
		onMenuCreated(menu);
		return menu;
	}

	/** Chooses two model files and compares them in the main window. */
	protected JMenuItem createOpenItem() {
		JMenuItem item = new JMenuItem("Open models...", KeyEvent.VK_O);
		item.addActionListener(e -> {
			Window window = SwingUtilities.getWindowAncestor(this);
			JFileChooser chooser = new JFileChooser();
			chooser.setMultiSelectionEnabled(true);
			// Only a MainFrame can load models. In any other window, or with none, the chooser is
			// not shown.
			if (window instanceof MainFrame && chooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION) {
				File[] files = chooser.getSelectedFiles();
				// files[0] goes to the left side and files[1] to the right. Any other count loads
				// nothing.
				if (files.length == 2) {
					((MainFrame) window).loadFile(Side.LEFT, files[0].getPath());
					((MainFrame) window).loadFile(Side.RIGHT, files[1].getPath());
				} else {
					JOptionPane.showMessageDialog(window, "Choose two model files.");
				}
			}
		});
		return item;
	}

	protected JMenuItem createCloseItem() {
		JMenuItem item = new JMenuItem("Close", KeyEvent.VK_C);
		item.addActionListener(e -> closeWindow());
		return item;
	}

	protected JMenuItem createExitItem() {
		JMenuItem item = new JMenuItem("Exit", KeyEvent.VK_X);
		// Exit closes only this window, the same as Close.
		item.addActionListener(e -> closeWindow());
		return item;
	}

	protected JMenuItem createAboutItem() {
		JMenuItem item = new JMenuItem("About");
		item.addActionListener(e -> JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this),
			"SimMerge: compares and merges Simulink models.", "About", JOptionPane.INFORMATION_MESSAGE));
		return item;
	}

	/** Closes the window as its close button would, so it saves its settings first. */
	private void closeWindow() {
		Window window = SwingUtilities.getWindowAncestor(this);
		// Does nothing while the menu bar is in no window.
		if (window != null) {
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		}
	}
}
