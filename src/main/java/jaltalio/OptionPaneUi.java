/*
 * Makes BasicOptionPaneUI's protected getIconForType public through a shared instance. That
 * instance is installed on a throwaway JOptionPane so the inherited lookup has a pane to read
 * from.
 */
package jaltalio;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.plaf.basic.BasicOptionPaneUI;

final class OptionPaneUi extends BasicOptionPaneUI {
	 public static final OptionPaneUi INSTANCE = new OptionPaneUi();
	 public OptionPaneUi() {
		 JOptionPane pane = new JOptionPane();
		 pane.setUI(this);
	 }

	 @Override
	 public Icon getIconForType(int messageType) {
		 return super.getIconForType(messageType);
	 }
}
