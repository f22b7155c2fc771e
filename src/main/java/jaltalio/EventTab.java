package jaltalio;

import java.awt.Image;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A tab of the main window that can also be shown in a window of its own.
 */
public interface EventTab {

	String getTitle();

	/**
	 * The defaults return null: no tooltip, icon, icon images or tool bar.
	 */
	default String getTooltip() {
		return null;
	}

	default Icon getIcon() {
		return null;
	}

	default List<Image> getIconImages() {
		return null;
	}

	JComponent getComponent();

	/** The tab's tool bar, or null. */
	default JComponent getToolBar() {
		return null;
	}
}
