package jaltalio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.GitDiffConfig;
import com.garravik.product.simmerge.SimMerge;

/**
 * The main window: the differences tree of two compared models (or of a merge with their base),
 * the properties, details and filter tabs, and a panel on the right to choose the models. Two
 * model files dropped on the window are compared.
 */
public class MainFrame extends JFrame {

	static final Logger LOG = LoggerFactory.getLogger(MainFrame.class);

	/** The model choice; the getting-started label is shown under it. */
	final JPanel contentPanel = new JPanel(new GridBagLayout());
	final JTextField leftField = new JTextField(20);
	final JTextField rightField = new JTextField(20);
	final JButton refreshButton = new JButton("Compare");
	final JButton reloadButton = new JButton("Reload");
	/** Open the model of each side in Simulink; usable while MATLAB is connected. */
	final JButton openLeftButton = new JButton("Simulink");
	final JButton openRightButton = new JButton("Simulink");
	/**
	 * Null compares two models; otherwise it is the base of a merge. open() sets it before the
	 * first compare.
	 */
	String baseFile;
	/** The merge of a -merge run with MATLAB (null otherwise) and its output model (-outputModel). */
	MergeController controller;
	File selectedFile;
	/** Whether the models are compared again once Apply has written differences to the output model. */
	final JCheckBox refreshOption = new JCheckBox("Compare again after Apply");

	final TreeView treeView = new TreeView();
	/**
	 * The tree's model and the tab are the tree view's own objects, not copies.
	 */
	final ResultTree differenceTree = treeView.model;
	final EventTab differencesTab = treeView;
	final DetailsView detailsTab = new DetailsView();
	final PropertiesView propertiesTab = new PropertiesView(detailsTab);
	/**
	 * The filter tab calls applyFilters() each time its filters change.
	 */
	final FilterTab filterTab = new FilterTab(this::applyFilters);
	final EventLogPanel eventLog = new EventLogPanel(this);
	final JTabbedPane tabs = new JTabbedPane();
	final JSplitPane splitPane;
	final JScrollPane scrollPane;
	final ViewBoundsFactory viewFactory;
	final ComparisonDialogController dialogController;
	/**
	 * Review marks are kept in audit.properties in the settings directory.
	 */
	final Audit audit = new Audit(new File(SimMerge.getSettingsDir(), "audit.properties"), null);
	/** The Git difftool session that started the program, if any: its path and commits name the models. */
	final GitDiffConfig gitDiff = new GitDiffConfig();
	/**
	 * Counted down once, in windowClosed, to release waitUntilClosed().
	 */
	private final CountDownLatch closed = new CountDownLatch(1);

	public MainFrame() {
		super("SimMerge");
		// The difftool environment is read before any compare, so refresh() can label the models
		// with its paths and commits.
		gitDiff.loadFromEnvironment();
		// Disposing rather than hiding makes windowClosed fire, which releases the latch.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		buildContentPanel();
		scrollPane = new JScrollPane(new GettingStartedPanel(this));
		scrollPane.setPreferredSize(new Dimension(350, 0));
		// The preference must hold a Boolean for this cast.
		scrollPane.setVisible((Boolean) Preferences.getInstance().panelVisible.getValue());

		// Tabs are added in allTabs() order, so their first indexes are properties 0, details 1,
		// filter 2 and event log 3.
		for (EventTab tab : allTabs()) {
			attach(tab);
		}
		tabs.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = tabs.indexAtLocation(e.getX(), e.getY());
				// A double click detaches a tab; indexAtLocation gives -1 off any tab, and that is
				// ignored.
				if (e.getClickCount() == 2 && index >= 0) {
					detach(index);
				}
			}
		});
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeView.getComponent(), tabs);
		// Extra width is split evenly between the tree and the tabs.
		splitPane.setResizeWeight(0.5);
		treeView.getComponent().setPreferredSize(new Dimension(250, 400));

		JToolBar toolBar = ToolBarFactory.create();
		addButton(toolBar, "Previous difference", new OpenSelectedDefaultAction(this, treeView.holder));
		addButton(toolBar, "Next difference", new OpenSelectedAction(this, treeView.holder));
		addButton(toolBar, "Previous change", new OpenSelectedAltDefaultAction(this, treeView.holder));
		addButton(toolBar, "Next change", new OpenSelectedAltAction(this, treeView.holder));
		toolBar.addSeparator();
		// A new action is made on each press, so it takes the selection at the moment of the
		// press.
		addButton(toolBar, "Mark reviewed", e -> new ReviewMarkAction(this, true, true, treeView.tree,
			treeView.getSelection().getPaths()).actionPerformed(e));
		addButton(toolBar, "Unmark reviewed", new UncheckRecursiveAction(this, "Unmark reviewed"));
		addButton(toolBar, "Snapshot", e -> snapshot());
		toolBar.addSeparator();
		addButton(toolBar, "Reset sizes", new ResetSizesAction(this));
		addButton(toolBar, "Show or hide the controls", new ToggleActionListener(this));

		MainMenuBar menuBar = new MainMenuBar();
		menuBar.populateAuditMenu(audit);
		setJMenuBar(menuBar);
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(scrollPane, BorderLayout.EAST);

		treeView.tree.addTreeSelectionListener(e -> {
			if (new TreeSelectionFilter(this).accept(e)) {
				propertiesTab.show(differenceTree.getSelectedJob());
			}
		});
		// Review marks stored or cleared (the review menu, -loadPeerReview) show in the tree at once.
		TagIndex.getInstance().addListener(new StateListener() {
			@Override
			public void setItemsEnabled(boolean enabled, boolean secondState) {
				// Every shown job is updated, since a cleared store can affect any of them.
				differenceTree.shownJobs().forEach(MainFrame.this::updateNode);
				refreshView();
			}

			@Override
			public void enableItems(List newItems, List originalEnabledKeys) {
				newItems.forEach(job -> updateNode((Job) job));
				refreshView();
			}
		});

		DropHandler dropHandler = new DropHandler();
		dropHandler.setDropAcceptor(new FileDropHandler(this));
		dropHandler.installOn(this);

		Preferences.getInstance().panelVisible.addListener(new PanelResizeListener(this, scrollPane));
		viewFactory = new ViewBoundsFactory(this, 400, 300);
		dialogController = new ComparisonDialogController(this);
		// The minimum is 600 wide, plus 350 while the controls panel shows (950 x 300), and 300
		// high.
		setMinimumSize(new Dimension(getPreferredWidth() + (scrollPane.isVisible() ? 350 : 0), 300));
		BoundsController boundsController = new BoundsController(this);
		boundsController.applyBounds((java.awt.Rectangle) Preferences.getInstance().boundsSetting.getValue());
		boundsController.register();
		new IntSettingController(this).register();

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				try {
					// A failed save is only logged; the window still closes.
					Preferences.getInstance().save();
				} catch (IOException ex) {
					LOG.warn("Unable to save the preferences", ex);
				}
			}

			@Override
			public void windowClosed(WindowEvent e) {
				closed.countDown();
			}
		});
	}

	private void buildContentPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		// The content rows here are 0 to 6; setMerge() continues from row 7.
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = 0;
		contentPanel.add(new JLabel("Left model:"), gbc);
		gbc.gridy = 1;
		contentPanel.add(row(leftField, openLeftButton), gbc);
		gbc.gridy = 2;
		contentPanel.add(new JLabel("Right model:"), gbc);
		gbc.gridy = 3;
		contentPanel.add(row(rightField, openRightButton), gbc);
		JPanel buttons = new JPanel();
		buttons.add(refreshButton);
		buttons.add(reloadButton);
		JButton dialogButton = new JButton("Comparison");
		buttons.add(dialogButton);
		gbc.gridy = 4;
		contentPanel.add(buttons, gbc);
		gbc.gridy = 5;
		contentPanel.add(new BreakLinksPanel(this), gbc);
		gbc.gridy = 6;
		contentPanel.add(new CompareWorkspacePanel(this), gbc);
		refreshButton.addActionListener(new RefreshActionListener(this));
		reloadButton.addActionListener(new ReloadActionListener(this));
		openLeftButton.setToolTipText("Open the left model in Simulink");
		openRightButton.setToolTipText("Open the right model in Simulink");
		// The trimmed field text is the path; the left model opens as Target and the right as
		// Contributor.
		openLeftButton.addActionListener(e -> new MatlabModelOpener(this).openModel(new File(leftField.getText().trim()), MergeSide.Target));
		openRightButton.addActionListener(e -> new MatlabModelOpener(this).openModel(new File(rightField.getText().trim()), MergeSide.Contributor));
		leftField.addMouseListener(new MiddleClickPasteListener(leftField));
		rightField.addMouseListener(new MiddleClickPasteListener(rightField));
		leftField.getDocument().addDocumentListener(new DocumentChangeListener(this));
		rightField.getDocument().addDocumentListener(new DocumentChangeListener(this));
		// Sets the button states for the empty fields before any text is typed.
		updateFromDocument();
		// The dialog controller is made after this panel; its action is looked up when pressed.
		dialogButton.addActionListener(e -> dialogController.showAction.actionPerformed(e));
	}

	/** A model field and its button, side by side in one cell. */
	private static JPanel row(JComponent field, JButton button) {
		JPanel row = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 0));
		row.add(field);
		row.add(button);
		return row;
	}

	private static void addButton(JToolBar toolBar, String text, java.awt.event.ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		toolBar.add(button);
	}

	/**
	 * Opens the main window; when model paths are given, compares them (with the base, if given,
	 * as a merge) and shows their differences.
	 */
	public static MainFrame open(String left, String right, String base) {
		// Called off the event thread, this runs itself again on it and returns that frame;
		// failures there become IllegalStateException.
		if (!EventQueue.isDispatchThread()) {
			MainFrame[] frame = new MainFrame[1];
			try {
				EventQueue.invokeAndWait(() -> frame[0] = open(left, right, base));
			} catch (InterruptedException | InvocationTargetException e) {
				throw new IllegalStateException("Unable to open the main window", e);
			}
			return frame[0];
		}
		MainFrame frame = new MainFrame();
		// Set before loadFile() so that the first compare is already a merge.
		frame.baseFile = base;
		frame.setVisible(true);
		frame.dialogController.install();
		if (left != null) {
			// The right field is still empty here, so only loading the right side below triggers a
			// compare.
			frame.loadFile(Side.LEFT, left);
		}
		if (right != null) {
			frame.loadFile(Side.RIGHT, right);
		}
		return frame;
	}

	/** Waits until the window has been closed. */
	public void waitUntilClosed() throws InterruptedException {
		closed.await();
	}

	/** Sets the model of one side; once both sides are set, they are compared. */
	public void loadFile(Side side, String path) {
		(side == Side.LEFT ? leftField : rightField).setText(path);
		// Both trimmed fields must be filled; otherwise only the field changes.
		if (leftField.getText().trim().length() > 0 && rightField.getText().trim().length() > 0) {
			refresh();
		}
	}

	/** Reads the models again and compares them. */
	public void refresh() {
		File left = new File(leftField.getText().trim());
		File right = new File(rightField.getText().trim());
		// The labels (-leftLabel, ...) and subsystem paths (-leftSubsystemPath, ...) of the run are
		// for the models of its command line, not for models dropped on the window later.
		Map<String, String> options = left.getPath().equals(SimMerge.getOptions().get("leftModel"))
			&& right.getPath().equals(SimMerge.getOptions().get("rightModel")) ? SimMerge.getOptions() : Map.of();
		String leftName = options.getOrDefault("leftLabel", left.getName());
		String rightName = options.getOrDefault("rightLabel", right.getName());
		Cursor cursor = getCursor();
		// The wait cursor is restored in finally, even when the compare fails.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			ComparisonResult result;
			File base = baseFile != null ? new File(baseFile) : null;
			MergeInputs inputs = new MergeInputs(left, null, right, null, base, null);
			Map<String, NodeContext> models = new HashMap<String, NodeContext>();
			models.put("leftModel", readModel(left));
			models.put("rightModel", readModel(right));
			if (base != null) {
				models.put("baseModel", readModel(base));
			}
			// MATLAB jobs run before subsystem selection and comparison, so their changes reach
			// the compared models.
			runMatlabJobs(inputs, models);
			BlockUtil.startAtSubsystems(options, models);
			if (base != null) {
				result = ComparisonResult.merge(models.get("baseModel"), models.get("leftModel"), models.get("rightModel"),
					ProgressReporter.NOOP);
				Preferences.getInstance().compareAncestorName.setValue(options.getOrDefault("baseLabel", base.getName()));
			} else {
				result = ComparisonResult.compare(models.get("leftModel"), models.get("rightModel"), ProgressReporter.NOOP);
			}
			// Filters are applied before the tree receives the result.
			result.applyFilters(filterTab.getFilters());
			// What a model opened in Simulink from this window highlights.
			SessionHolder.getInstance().setInputs(new ScreenshotInputs(result, inputs));
			boolean git = gitDiff.isConfigured();
			// -leftLabel wins, then the Git path with its short commit, then the file name; the
			// log message below uses only the label or the file name.
			Preferences.getInstance().compareLeftName.setValue(options.getOrDefault("leftLabel", git ? gitDiff.pathA + " (" + gitDiff.getShortEndpointA() + ")" : left.getName()));
			Preferences.getInstance().compareRightName.setValue(options.getOrDefault("rightLabel", git ? gitDiff.pathB + " (" + gitDiff.getShortEndpointB() + ")" : right.getName()));
			differenceTree.setResult(result);
			audit.setRoot(result.getRootJob());
			// Null outside a merge.
			if (controller != null) {
				controller.setResult(result);
			}
			// Cleared because the old selection belongs to the previous result.
			propertiesTab.show(null);
			eventLog.addEvent(new LogEvent(LogEvent.Type.MSG_INFO, "Compared " + leftName + " and " + rightName,
				result.getDifferences().size() + " differences"));
		} catch (Exception e) {
			LOG.error("Unable to compare " + left + " and " + right, e);
			eventLog.addEvent(new LogEvent(LogEvent.Type.MSG_ERR, "Unable to compare " + leftName + " and "
				+ rightName, e.toString()));
			// Subsystem path errors go to ErrorReportingTask instead of a dialog; both kinds are
			// logged first.
			if (e instanceof InvalidSubsystemPathException) {
				new ErrorReportingTask(null, "Compare").handleError(e);
				return;
			}
			// The dialog is posted later, after the cursor has been restored.
			EventQueue.invokeLater(() -> JOptionPane.showMessageDialog(this, "Unable to compare the models: " + e.getMessage(),
				"Compare", JOptionPane.ERROR_MESSAGE));
		} finally {
			setCursor(cursor);
		}
	}

	static NodeContext readModel(File file) throws Exception {
		return ModelReader.read(file);
	}

	/**
	 * With MATLAB connected, the jobs a report run does before it compares: after each side's
	 * setups, breaks the library links of the models (-breakLinks or the preference) and reads the
	 * base workspace of each side (-cmpWorkspace on or the preference).
	 */
	private void runMatlabJobs(MergeInputs inputs, Map<String, NodeContext> models) throws Exception {
		Map<String, String> options = SimMerge.getOptions();
		// The mere presence of -breakLinks turns link breaking on, whatever its value.
		boolean breakLinks = options.containsKey("breakLinks")
			|| Boolean.TRUE.equals(Preferences.getInstance().breakLinksLibraries.getValue());
		// -cmpWorkspace counts only as "on", in any case; any other value leaves it to the
		// preference.
		boolean workspaces = "on".equalsIgnoreCase(options.get("cmpWorkspace"))
			|| Boolean.TRUE.equals(Preferences.getInstance().compareWorkspaceSetting.getValue());
		// MATLAB is connected only when it is available and at least one job is wanted.
		if (getMatlab() == null || !(breakLinks || workspaces)) {
			return;
		}
		MatlabCommands matlab = MatlabConnector.connect(getMatlab());
		if (breakLinks) {
			MatlabReportJobs.breakLinks(matlab, options, inputs, models);
		}
		if (workspaces) {
			MatlabReportJobs.readWorkspaces(matlab, options, inputs, models);
		}
	}

	void applyFilters() {
		ComparisonResult result = differenceTree.getResult();
		// Without a result the filters are kept for the next compare.
		if (result != null) {
			result.applyFilters(filterTab.getFilters());
			differenceTree.refresh();
		}
	}

	/** Lays the frame out again after the controls panel was shown or hidden. */
	public void updateLayout() {
		getContentPane().revalidate();
		repaint();
	}

	/** The compare button is usable once both model fields are filled. */
	public void updateFromDocument() {
		boolean ready = leftField.getText().trim().length() > 0 && rightField.getText().trim().length() > 0;
		refreshButton.setEnabled(ready);
		reloadButton.setEnabled(ready);
		// The Simulink buttons also need MATLAB; this is checked only when the fields change.
		openLeftButton.setEnabled(ready && MatlabConnection.isAvailable());
		openRightButton.setEnabled(ready && MatlabConnection.isAvailable());
	}

	/** The smallest useful width of the window without the controls panel. */
	public int getPreferredWidth() {
		return 600;
	}

	/** The MATLAB the run connected to (-jmi, -matlab), or null. */
	public MatlabInstance getMatlab() {
		return MatlabConnection.getInstance();
	}

	/** The report mode of the window's comparison: file based, with the compare settings. */
	public ReportMode getReportMode() {
		return new SimDiffReportMode(getToolInfo(), null);
	}

	/** The window's comparison and its two model files, as the reports take them. */
	ToolInfo getToolInfo() {
		// The version comes from the jar manifest; it is null when the program is not run from a
		// packaged jar.
		String version = SimMerge.class.getPackage().getImplementationVersion();
		return new ToolInfo("SimMerge", version != null ? version : "development build", differenceTree.getResult(), null,
			new ToolInfo.ModelInfo(new File(leftField.getText().trim()), null, null, null, false),
			new ToolInfo.ModelInfo(new File(rightField.getText().trim()), null, null, null, false));
	}

	public int getTabIndex() {
		return tabs.getSelectedIndex();
	}

	public void setTabIndex(int index) {
		// Out-of-range indexes, including -1, are ignored.
		if (index >= 0 && index < tabs.getTabCount()) {
			tabs.setSelectedIndex(index);
		}
	}

	/** Selects the differences of the given executables (jobs) in the tree. */
	public void setSelection(Set executables) {
		for (Object o : executables) {
			// Entries that are not jobs are ignored.
			if (o instanceof Job) {
				treeView.holder.select((Job) o);
			}
		}
	}

	public void updateNode(Job job) {
		differenceTree.nodeChanged(job);
	}

	public void refreshView() {
		treeView.tree.repaint();
	}

	/** Lays out the merge lists again after they got new differences. */
	public void refreshItems() {
		contentPanel.revalidate();
	}

	/** Draws the merge lists and the tree again after differences were applied. */
	public void updateState() {
		if (controller != null) {
			controller.targetList.repaint();
			controller.contributorList.repaint();
		}
		refreshView();
	}

	/**
	 * Lets the window merge: the changes of the compared models in a checkable list per side, and
	 * Apply, which writes the checked ones to the output model.
	 */
	public void setMerge(MergeController merge, File output) {
		controller = merge;
		selectedFile = output;
		// One column, so the target list sits above the contributor list.
		JPanel lists = new JPanel(new java.awt.GridLayout(0, 1));
		lists.add(new JScrollPane(merge.targetList));
		lists.add(new JScrollPane(merge.contributorList));
		lists.setPreferredSize(new Dimension(320, 240));
		JButton apply = new JButton("Apply");
		apply.addActionListener(new ApplyActionListener(this));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		// Below the model fields, the buttons and the two options panels (rows 0 to 6).
		gbc.gridy = 7;
		contentPanel.add(lists, gbc);
		gbc.gridy = 8;
		contentPanel.add(apply, gbc);
		gbc.gridy = 9;
		contentPanel.add(refreshOption, gbc);
		// Both listeners keep this window in step with the merge from here on.
		merge.itemsListeners.add(new ItemsChangedListener(this));
		merge.stateListeners.add(new ModelChangeListener(this, null));
		// With a result already shown, the lists fill now; otherwise on the next compare.
		if (differenceTree.getResult() != null) {
			merge.setResult(differenceTree.getResult());
		}
		contentPanel.revalidate();
	}

	/** Loads the review marks of an audit file (-loadPeerReview); the tree shows them (see the TagIndex listener). */
	public void loadAudit(File file) {
		audit.getStore().setFile(file);
		AuditActions.load(audit);
	}

	/** Opens the snapshot window on the selected difference and its properties. */
	Settings snapshot() {
		Job job = differenceTree.getSelectedJob();
		JPanel content = new JPanel(new GridLayout(0, 1, 0, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.setBackground(Color.WHITE);
		// With nothing selected, the title is both field paths joined by " / ".
		content.add(new JLabel(job == null ? leftField.getText() + " / " + rightField.getText() : Labels.getText(job, MergeSide.Target)));
		for (int row = 0; row < propertiesTab.tableModel.getRowCount(); row++) {
			// Each row shows column 0, then columns 2 and 3 joined by " / ".
			content.add(new JLabel(propertiesTab.tableModel.getValueAt(row, 0) + ": " + propertiesTab.tableModel.getValueAt(row, 2)
				+ " / " + propertiesTab.tableModel.getValueAt(row, 3)));
		}
		// Sized to its preferred size before the window is made around it.
		content.setSize(content.getPreferredSize());
		Settings window = new Settings(this, content);
		window.setVisible(true);
		return window;
	}

	/** Moves a tab into a window of its own; closing that window puts the tab back. */
	void detach(int index) {
		EventTab tab = tabFor(tabs.getComponentAt(index));
		// Not a known tab, so nothing is detached.
		if (tab == null) {
			return;
		}
		tabs.remove(index);
		DetachedView view = viewFactory.createView(tab);
		view.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// The tab is added back at the end, so tab indexes can differ from the start.
				attach(tab);
			}
		});
		view.setVisible(true);
	}

	/** Adds a tab, with its tool bar above it if it has one. */
	private void attach(EventTab tab) {
		JComponent component = tab.getComponent();
		// With a tool bar the tab sits in a wrapper panel, which is why tabFor() also compares
		// parents.
		if (tab.getToolBar() != null) {
			component = new JPanel(new BorderLayout());
			component.add(tab.getToolBar(), BorderLayout.NORTH);
			component.add(tab.getComponent(), BorderLayout.CENTER);
		}
		tabs.addTab(tab.getTitle(), tab.getIcon(), component, tab.getTooltip());
	}

	private List<EventTab> allTabs() {
		return Arrays.asList(propertiesTab, detailsTab, filterTab, eventLog);
	}

	private EventTab tabFor(java.awt.Component component) {
		for (EventTab tab : allTabs()) {
			// Matches either the bare component or the wrapper panel made by attach().
			if (tab.getComponent() == component || tab.getComponent().getParent() == component) {
				return tab;
			}
		}
		return null;
	}
}
