package jaltalio;

import javax.swing.event.TreeSelectionEvent;

/**
 * Decides whether a tree selection event should be acted on.
 */
public interface TreeSelectionFilter2 {
	boolean accept(TreeSelectionEvent event);
}
