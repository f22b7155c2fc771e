package jaltalio;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * A window that shows one tab (its tool bar and its component) outside the main window.
 */
public class DetachedView extends JFrame {

	final EventTab tab;

	public DetachedView(EventTab tab) {
		super(tab.getTitle());
		this.tab = tab;
		if (tab.getIconImages() != null) {
			setIconImages(tab.getIconImages());
		}
		if (tab.getToolBar() != null) {
			// The tool bar goes on top only when the tab has one.
			getContentPane().add(tab.getToolBar(), BorderLayout.NORTH);
		}
		// A Swing component has one parent, so adding it here takes it out of wherever it was
		// shown.
		getContentPane().add(tab.getComponent(), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
