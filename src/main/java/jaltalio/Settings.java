package jaltalio;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garravik.product.simmerge.SnapshotManager;

/**
 * The snapshot window: an image of a panel, saved as a PNG in the snapshots folder, shown as a
 * thumbnail to drag out as a file and as a preview to zoom and pan.
 */
public class Settings extends JDialog {

	/** The narrowest width of a snapshot, before scaling. */
	static int minWidth = 400;

	/**
	 * The panel that every refresh renders again.
	 */
	final JPanel content;
	final ThumbnailPanel thumbnail = new ThumbnailPanel(this, 64, 64);
	ZoomImagePanel preview;
	private final JPanel previewHolder = new JPanel(new BorderLayout());

	public Settings(Window owner, JPanel content) {
		super(owner, "Snapshot", ModalityType.MODELESS);
		this.content = content;
		JPanel top = new JPanel(new BorderLayout(8, 0));
		top.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		top.add(thumbnail, BorderLayout.WEST);
		top.add(new JLabel("Drag the thumbnail to copy the snapshot file."), BorderLayout.CENTER);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(previewHolder, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The first snapshot is taken while the dialog is built, before it gets its size.
		refreshSnapshot();
		setSize(600, 500);
	}

	/** Takes a new snapshot of the panel into a new file and shows it. */
	public void refreshSnapshot() {
		File file = SnapshotManager.createSnapshotFile();
		// The folder is made first, because the renderer writes the file into it.
		file.getParentFile().mkdirs();
		try {
			BufferedImage image = SnapshotRenderer.renderPanel(content, 1.0, 96, file);
			thumbnail.setImageAndFile(image, file);
			// The old preview is replaced, not added beside the new one. revalidate lays out its
			// replacement.
			previewHolder.removeAll();
			preview = new ZoomImagePanel(image);
			previewHolder.add(preview, BorderLayout.CENTER);
			previewHolder.revalidate();
		} catch (IOException e) {
			UserMessage.reportError("Unable to save the snapshot " + file + ": " + e.getMessage());
		}
	}
}
