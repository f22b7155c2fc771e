package jaltalio;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The filter tab: a check box for each built-in filter. Switching one re-filters the differences
 * tree.
 */
public class FilterTab implements EventTab {

	final List<AbstractFilter> filters = new ArrayList<AbstractFilter>();
	final List<JCheckBox> boxes = new ArrayList<JCheckBox>();
	private final JPanel panel = new JPanel();
	private final JScrollPane scrollPane = new JScrollPane(panel);
	private final Runnable onChange;
	private boolean updating;

	/** @param onChange run after a filter has been switched */
	public FilterTab(Runnable onChange) {
		this.onChange = onChange;
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		filters.addAll(BuiltInFilters.getBuiltInFilters());
		filters.addAll(BuiltInFilters.getAnnotationFilters());
		for (AbstractFilter filter : filters) {
			JCheckBox box = new JCheckBox(filter.getName(), filter.isEnabled());
			// Boxes are added in the same order as the filters, so index i of boxes belongs to
			// index i of filters.
			box.addActionListener(e -> setEnabled(filter, box.isSelected()));
			boxes.add(box);
			panel.add(box);
		}
		// The glue takes the spare height, so the check boxes stay packed at the top.
		panel.add(Box.createVerticalGlue());
	}

	/** True while a switched filter is being applied to the tree. */
	public boolean isUpdating() {
		return updating;
	}

	/**
	 * The filter is switched before onChange runs, so the refiltering sees the new state. The
	 * finally block resets updating even if onChange throws, so isUpdating never stays true after
	 * a failed run.
	 */
	void setEnabled(AbstractFilter filter, boolean enabled) {
		filter.setEnabled(enabled);
		updating = true;
		try {
			onChange.run();
		} finally {
			updating = false;
		}
	}

	public List<AbstractFilter> getFilters() {
		return filters;
	}

	@Override
	public String getTitle() {
		return "Filter";
	}

	@Override
	public JComponent getComponent() {
		return scrollPane;
	}
}
