/*
 * Wraps one file for drag and drop or the clipboard, offering it only in the Java file-list
 * flavor, whose data is a list holding just that file.
 */
package jaltalio;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.Collections;

/**
 * One file, dragged or copied as a file list.
 */
public class FileTransferable implements Transferable {

	private final File file;

	public FileTransferable(File file) {
		this.file = file;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { DataFlavor.javaFileListFlavor };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return DataFlavor.javaFileListFlavor.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		// Any other flavor is refused with the exception the Transferable contract expects.
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return Collections.singletonList(file);
	}
}
