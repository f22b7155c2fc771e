package jaltalio;

import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JToolBar;

/**
 * Builds the tool bars of the tabs, and places windows in the middle of their owner (or of the
 * screen).
 */
public final class ToolBarFactory {

	private ToolBarFactory() {
	}

	/** A tool bar that stays in place, without a border. */
	public static JToolBar create() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setBorderPainted(false);
		return toolBar;
	}

	public static void centerWindow(Window window) {
		Window owner = window.getOwner();
		// A missing or hidden owner gives no anchor, so the window is centred on its screen
		// instead.
		if (owner != null && owner.isShowing()) {
			window.setLocationRelativeTo(owner);
			return;
		}
		// This uses the bounds of the window's own screen. Example: a 1920-wide screen and a
		// 400-wide window give an x offset of 760.
		Rectangle screen = window.getGraphicsConfiguration().getBounds();
		window.setLocation(screen.x + (screen.width - window.getWidth()) / 2,
			screen.y + (screen.height - window.getHeight()) / 2);
	}
}
