/*
 * Drives the main window on the EDT against two small generated models. Left has gain 2; right has
 * gain 3 and an extra annotation. The tests cover the compare run from the command line,
 * snapshots, review marks, three-way status, navigation, filters, saved bounds and drag and drop.
 * onEdt runs each step on the event thread and returns its result, shown finds a difference row by
 * its label, and dialog waits for a modal dialog so a test can answer it. Each test's frame is
 * disposed in tearDown; tests without a display are skipped.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.garravik.product.simmerge.CommandLineParser;
import com.garravik.product.simmerge.ExitCode;
import com.garravik.product.simmerge.MergeJob;
import com.garravik.product.simmerge.MergeMode;
import com.garravik.product.simmerge.OperationType;
import com.garravik.product.simmerge.SimMerge;

/**
 * The main window on two small models; needs a display (run under xvfb-run). The bounds test
 * runs first: every window leaves its save listeners on the one Preferences.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainFrameTest {
	/**
	 * A fresh directory per test, so model files and saved pages never carry over.
	 */
	@TempDir
	Path tmp;
	File left;
	File right;
	/**
	 * Set by each test that opens a window so tearDown can dispose it; it stays null when no
	 * window was found.
	 */
	MainFrame frame;

	private static String model(String gain, String extra) {
		// Builds a minimal model with default sections, an Inport and a Gain block; gain sets the
		// block's value and extra is inserted into the System before it closes.
		return "Model {\n  Name \"m\"\n  Version 9.3\n  BlockDefaults {\n    ForegroundColor \"black\"\n  }\n"
				+ "  AnnotationDefaults {\n    FontSize 10\n  }\n  LineDefaults {\n    FontSize 9\n  }\n"
				+ "  BlockParameterDefaults {\n    Block {\n      BlockType Gain\n      Gain \"1\"\n    }\n  }\n"
				+ "  System {\n    Name \"m\"\n"
				+ "    Block {\n      BlockType Inport\n      Name \"In1\"\n      SID \"1\"\n    }\n"
				+ "    Block {\n      BlockType Gain\n      Name \"Gain\"\n      SID \"2\"\n      Gain \"" + gain + "\"\n    }\n"
				+ extra + "  }\n}\n";
	}

	@BeforeEach
	void setUp() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		left = tmp.resolve("left.mdl").toFile();
		right = tmp.resolve("right.mdl").toFile();
		Files.writeString(left.toPath(), model("2", ""));
		Files.writeString(right.toPath(), model("3", "    Annotation {\n      Name \"note\"\n      SID \"9\"\n    }\n"));
	}

	@AfterEach
	void tearDown() throws Exception {
		if (frame != null) {
			// Disposed on the EDT, as Swing requires, so a window left open by a failing test does
			// not leak into the next.
			onEdt(() -> { frame.dispose(); return null; });
		}
	}

	private static <T> T onEdt(Callable<T> c) throws Exception {
		// invokeAndWait takes a Runnable, so the result is passed out through a one-element array.
		Object[] out = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				out[0] = c.call();
			} catch (Exception e) {
				// Checked exceptions are wrapped so they reach the caller through invokeAndWait
				// rather than being lost on the event thread.
				throw new RuntimeException(e);
			}
		});
		return (T) out[0];
	}

	private Job shown(String label) {
		// Only rows the tree currently shows are searched, so a filtered-out difference returns
		// null.
		for (Job job : frame.differenceTree.shownJobs()) {
			if (Labels.getText(job, MergeSide.Target).equals(label)) {
				return job;
			}
		}
		return null;
	}

	@Test
	void compareRunOpensTheWindowOnTheModelsAndShowsTheirDifferences() throws Exception {
		java.util.Properties review = new java.util.Properties();
		// Marks the left Gain block as reviewed in the file that -loadPeerReview reads below.
		review.setProperty("/left:Model/left:System/Gain:Block", "true;0;someone");
		File reviewFile = tmp.resolve("review.properties").toFile();
		try (java.io.Writer w = new java.io.FileWriter(reviewFile)) {
			review.store(w, null);
		}
		Map options = CommandLineParser.parseMergeOptions(new String[] { "-compare", "-l", left.getPath(), "-r", right.getPath(),
				"-ll", "mine", "-loadPeerReview", reviewFile.getPath() });
		// execute blocks until the window closes, so it runs on another thread while the test
		// polls for the window.
		CompletableFuture<ExitCode> run = CompletableFuture.supplyAsync(() -> SimMerge.execute(options,
				new MergeJob(OperationType.COMPARISON, MergeMode.TWO_WAY)));
		long end = System.currentTimeMillis() + 20000;
		// Polls every 100 ms for up to 20 s until a MainFrame is showing.
		while (frame == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			for (Frame f : Frame.getFrames()) {
				if (f instanceof MainFrame && f.isShowing()) {
					frame = (MainFrame) f;
				}
			}
		}
		assertNotNull(frame, "no main window");
		Job gain = onEdt(() -> shown("Block Gain"));
		assertNotNull(gain);
		assertEquals(ChangeKind.CHANGED, gain.getElementContext().getKind());
		assertNotNull(gain.getDiffNum());
		// the properties tab shows the changed value, and the details its two sides
		onEdt(() -> { frame.treeView.holder.select(gain); return null; });
		// Selecting the gain fills the details with its two values, 2 on the left and 3 on the
		// right.
		assertEquals("2", onEdt(() -> frame.detailsTab.leftText.getText()));
		assertEquals("3", onEdt(() -> frame.detailsTab.rightText.getText()));
		// -loadPeerReview loaded the review mark of the gain
		assertTrue(onEdt(() -> TagIndex.getInstance().getTag(gain).isReviewed()));
		// the comparison is in the event log, which saves to a file; the attached tab shows its tool bar
		onEdt(() -> { frame.setTabIndex(3); return null; });
		assertTrue(onEdt(() -> frame.eventLog.getToolBar().isShowing()));
		File log = tmp.resolve("log.txt").toFile();
		onEdt(() -> { frame.eventLog.exportLog(log); return null; });
		// the window names the left model by its label (-ll)
		assertTrue(Files.readString(log.toPath()).contains("] INFO: Compared mine and right.mdl ("));
		assertEquals("mine", Preferences.getInstance().compareLeftName.getValue());
		// Closing the window lets execute return, which must happen within 10 s and with SUCCESS.
		onEdt(() -> { frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)); return null; });
		assertEquals(ExitCode.SUCCESS, run.get(10, TimeUnit.SECONDS));
	}

	@Test
	void snapshotIsSavedAndItsPreviewZooms() throws Exception {
		frame = MainFrame.open(left.getPath(), right.getPath(), null);
		String home = System.getProperty("user.home");
		// user.home is pointed at the temporary directory so the snapshot file lands there;
		// finally restores it whatever happens.
		System.setProperty("user.home", tmp.toString());
		try {
			Settings window = onEdt(() -> {
				frame.treeView.holder.select(shown("Block Gain"));
				return frame.snapshot();
			});
			assertTrue(window.thumbnail.file.isFile());
			assertTrue(window.thumbnail.file.getParentFile().toPath().startsWith(tmp));
			double zoom = window.preview.zoom;
			onEdt(() -> {
				// The second child of the preview is the button panel; each of its children is
				// cast to JButton, and only "+" is clicked.
				for (java.awt.Component c : ((javax.swing.JPanel) window.preview.getComponent(1)).getComponents()) {
					if ("+".equals(((javax.swing.JButton) c).getText())) {
						((javax.swing.JButton) c).doClick();
					}
				}
				window.dispose();
				return null;
			});
			// One click on "+" multiplies the zoom by 1.1.
			assertEquals(zoom * 1.1, window.preview.zoom, 1e-9);
		} finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	void reviewMarksAreSavedLoadedShownAndWrittenToThePeerReviewPage() throws Exception {
		frame = MainFrame.open(left.getPath(), right.getPath(), null);
		Job gain = onEdt(() -> shown("Block Gain"));
		// The audit file lives in the temporary directory and covers the whole result from its
		// root job.
		Audit audit = new Audit(tmp.resolve("audit.properties").toFile(), frame.differenceTree.getResult().getRootJob());
		List<Object> redrawn = new java.util.ArrayList<>();
		onEdt(() -> {
			frame.treeView.holder.select(gain);
			// Marks the selected gain as reviewed, just as the menu action does.
			new ReviewMarkAction(frame, true, false, frame.treeView.tree, frame.treeView.getSelection().getPaths())
					.actionPerformed(null);
			AuditActions.save(audit);
			// The listener is added only after the save, so it records redraws caused by clear and
			// load alone.
			frame.differenceTree.addTreeModelListener(new TreeModelListener() {
				public void treeNodesChanged(TreeModelEvent e) { redrawn.addAll(List.of(e.getChildren())); }
				public void treeNodesInserted(TreeModelEvent e) { }
				public void treeNodesRemoved(TreeModelEvent e) { }
				public void treeStructureChanged(TreeModelEvent e) { }
			});
			AuditActions.clear(audit);
			return null;
		});
		assertEquals(null, TagIndex.getInstance().getTag(gain));
		// the tree draws the gain's row again, as it does once the marks are loaded
		assertTrue(redrawn.remove(gain));
		onEdt(() -> { AuditActions.load(audit); return null; });
		assertTrue(TagIndex.getInstance().getTag(gain).isReviewed());
		assertTrue(redrawn.contains(gain));
		// the review menu writes the peer-review page, with the mark, to the file picked
		File page = tmp.resolve("review.html").toFile();
		// The menu item opens a modal file chooser, so it is clicked later on the EDT; calling it
		// inside onEdt would block this thread on the modal dialog.
		EventQueue.invokeLater(frame.getJMenuBar().getMenu(2).getItem(8)::doClick);
		JFileChooser chooser = dialog(JFileChooser.class);
		onEdt(() -> { chooser.setSelectedFile(page); chooser.approveSelection(); return null; });
		// An empty task queued after approval waits for the event queue to handle the choice, so
		// the page exists before it is read.
		onEdt(() -> null);
		// Runs of whitespace collapse to one space so the check does not depend on how the HTML is
		// laid out.
		String text = Files.readString(page.toPath()).replaceAll("\\s+", " ");
		assertTrue(text.contains("Block left/Gain </td> </tr> <tr> <td colspan=\"3\"> changed </td> </tr> <tr> <td colspan=\"3\"> Reviewed </td>"), text);
	}

	@Test
	void threeWayComparisonShowsMergeStatusAndBase() throws Exception {
		File base = tmp.resolve("base.mdl").toFile();
		// The base has gain 1 while left has 2 and right has 3, so both sides changed it
		// differently.
		Files.writeString(base.toPath(), model("1", ""));
		frame = MainFrame.open(left.getPath(), right.getPath(), base.getPath());
		Job gain = onEdt(() -> shown("Block Gain"));
		assertEquals(MergeStatus.CONFLICT, gain.getElementContext().getMergeStatus());
		// the tree colours it by its merge status; the properties and details show it, with the base's value
		assertEquals(DiffColors.getInstance().colorForStatus(MergeStatus.CONFLICT).getColor(), onEdt(() -> frame.treeView.tree
				.getCellRenderer().getTreeCellRendererComponent(frame.treeView.tree, gain, false, false, true, 1, false).getForeground()));
		onEdt(() -> { frame.treeView.holder.select(gain); return null; });
		assertEquals("Merge status: CONFLICT", frame.propertiesTab.statusLabel.getText());
		// Column 4 of the properties table holds the base value.
		assertEquals("1", frame.propertiesTab.tableModel.getValueAt(0, 4));
		assertEquals("Gain (CONFLICT)", frame.detailsTab.nameLabel.getText());
		assertEquals("1", frame.detailsTab.baseText.getText());
	}

	/** The content of the modal dialog (JOptionPane, JFileChooser) once it shows. */
	static <T> T dialog(Class<T> type) throws Exception {
		// Polls every 50 ms for up to 10 s for a showing JDialog whose content pane's first
		// component is of the requested type.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && type.isInstance(((JDialog) w).getContentPane().getComponent(0))) {
					return type.cast(((JDialog) w).getContentPane().getComponent(0));
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	@Test
	void nextAndPreviousDifferenceFollowTheTreeOrder() throws Exception {
		frame = MainFrame.open(left.getPath(), right.getPath(), null);
		// Differences are the shown rows that carry a number, collected in tree order.
		List<Job> diffs = onEdt(() -> {
			List<Job> d = new java.util.ArrayList<>();
			for (Job j : frame.differenceTree.shownJobs()) {
				if (j.getDiffNum() != null) {
					d.add(j);
				}
			}
			return d;
		});
		// At least the root, the gain and the annotation carry numbers, so both steps and the
		// wrap-around below have rows to reach.
		assertTrue(diffs.size() >= 3, "root, gain and annotation differ");
		OpenSelectedAction next = new OpenSelectedAction(frame, frame.treeView.holder);
		OpenSelectedDefaultAction previous = new OpenSelectedDefaultAction(frame, frame.treeView.holder);
		// With nothing selected, the first step selects the first difference.
		onEdt(() -> { next.actionPerformed(null); return null; });
		assertEquals(diffs.get(0), frame.differenceTree.getSelectedJob());
		onEdt(() -> { next.actionPerformed(null); return null; });
		assertEquals(diffs.get(1), frame.differenceTree.getSelectedJob());
		// Two steps back from the second difference pass the first and continue to the last.
		onEdt(() -> { previous.actionPerformed(null); previous.actionPerformed(null); return null; });
		// wraps round from the first difference to the last
		assertEquals(diffs.get(diffs.size() - 1), frame.differenceTree.getSelectedJob());
	}

	@Test
	void filtersHideDifferences() throws Exception {
		frame = MainFrame.open(left.getPath(), right.getPath(), null);
		assertNotNull(onEdt(() -> shown("Annotation note")));
		onEdt(() -> {
			// Clicking the Annotations box turns that filter on, which hides the added annotation.
			for (JCheckBox box : frame.filterTab.boxes) {
				if (box.getText().equals("Annotations")) {
					box.doClick();
				}
			}
			return null;
		});
		assertEquals(null, onEdt(() -> shown("Annotation note")));
		// the search box keeps only the matching differences, after its delay
		onEdt(() -> { frame.treeView.searchBox.setText("In1"); return null; });
		// The search box applies its text after a delay, so the test waits before checking.
		Thread.sleep(600);
		assertEquals(null, onEdt(() -> shown("Block Gain")));
		assertNotNull(onEdt(() -> shown("Block In1")));
	}

	@Test
	@Order(1)
	void windowBoundsAreSavedOnCloseAndReadBack() throws Exception {
		// No models are needed to test bounds, so the window opens empty.
		frame = MainFrame.open(null, null, null);
		Rectangle bounds = new Rectangle(30, 40, 1000, 500);
		onEdt(() -> {
			frame.setBounds(bounds);
			frame.setTabIndex(2);
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		// A separate Preferences read from the file named by the simmerge.preferences property
		// proves the values reached the disk.
		Preferences read = new Preferences(new File(System.getProperty("simmerge.preferences")));
		read.load();
		assertEquals(bounds, read.boundsSetting.getValue());
		assertEquals(2, read.selectedIndex.getValue());
		// Closing the window both saves and disposes it.
		assertFalse(frame.isDisplayable());
	}

	@Test
	void droppingTwoModelFilesLoadsThemAndCompletesTheDrop() throws Exception {
		frame = MainFrame.open(left.getPath(), right.getPath(), null);
		File l2 = tmp.resolve("l2.mdl").toFile();
		File r2 = tmp.resolve("r2.mdl").toFile();
		Files.writeString(l2.toPath(), model("4", ""));
		Files.writeString(r2.toPath(), model("5", ""));
		// Offers the two new models as a file list, the only flavour that the drop target checks
		// for.
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}
			public boolean isDataFlavorSupported(DataFlavor f) {
				return DataFlavor.javaFileListFlavor.equals(f);
			}
			public Object getTransferData(DataFlavor f) {
				return List.of(l2, r2);
			}
		};
		List<String> calls = new ArrayList<>();
		onEdt(() -> {
			DropTarget target = frame.getDropTarget();
			DropTargetContext context = target.getDropTargetContext();
			Point at = new Point(10, 10);
			int move = DnDConstants.ACTION_MOVE;
			// The events' accept and reject methods are overridden to record calls, since the
			// events are not backed by a real drag.
			target.dragEnter(new DropTargetDragEvent(context, at, move, move) {
				public Transferable getTransferable() { return files; }
				public boolean isDataFlavorSupported(DataFlavor f) { return files.isDataFlavorSupported(f); }
				public void acceptDrag(int a) { calls.add("acceptDrag " + a); }
				public void rejectDrag() { calls.add("rejectDrag"); }
			});
			target.drop(new DropTargetDropEvent(context, at, move, move) {
				public Transferable getTransferable() { return files; }
				public boolean isDataFlavorSupported(DataFlavor f) { return files.isDataFlavorSupported(f); }
				public void acceptDrop(int a) { calls.add("acceptDrop " + a); }
				public void rejectDrop() { calls.add("rejectDrop"); }
				public void dropComplete(boolean ok) { calls.add("dropComplete " + ok); }
			});
			return null;
		});
		// an accepted drop is completed and not rejected as well
		assertEquals(List.of("acceptDrag 2", "acceptDrop 2", "dropComplete true"), calls);
		// The first dropped file becomes the left model, shown by its canonical path.
		assertEquals(l2.getCanonicalPath(), onEdt(() -> frame.leftField.getText()));
	}
}
