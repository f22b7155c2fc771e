/*
 * Accepts a drag of exactly two files and loads them into the frame's left and right sides.
 * canAccept checks for the file-list flavor, and for drop transfers it also checks action bit 2.
 * It then calls collectFiles, which fills the leftFile and rightFile fields. performDrop runs
 * canAccept again and reads those fields, so the two fields are state shared between these calls.
 */
package jaltalio;

import com.garravik.module.util.FileUtilities;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FileDropHandler extends DropAcceptor {
  FileDropHandler(final MainFrame owner) {
    super();
    this.owner = owner;
  }

  @Override
  public boolean canAccept(final TransferData transferData) {
    if (transferData.isFlavorSupported(DataFlavor.javaFileListFlavor)) {
      if (transferData instanceof DropTransferSupport) {
        final DropTransferSupport support =
          (DropTransferSupport)transferData;
        // The source must offer action bit 2. The drop is then set to that action before the files
        // are read.
        if ((support.getSourceActions() & 2) == 2) {
          support.setDropAction(2);
          final Transferable transfer = support.getTransferable();

          if (collectFiles(transfer)) {
            return true;
          }
        }
      }
      else {
        // Transfers that are not DropTransferSupport skip the action check and go straight to
        // collecting files.
        final Transferable transfer = transferData.getTransferable();
        if (collectFiles(transfer)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean performDrop(final TransferData transferData) {

    // Calling canAccept again refills leftFile and rightFile from this transfer, so the paths
    // loaded below come from the data actually dropped.
    if (canAccept(transferData)) {
      if (leftFile != null && rightFile != null) {
        // Paths are canonicalised where possible, or made absolute otherwise, before the frame
        // loads them.
        owner.loadFile(Side.LEFT,
          FileUtilities.getCanonicalPathOrAbsolute(leftFile));
        owner.loadFile(Side.RIGHT,
          FileUtilities.getCanonicalPathOrAbsolute(rightFile));

        return true;
      }
    }

    return false;
  }

  /**
   * Clears both fields first, so a rejected transfer leaves them null. Returns true only when the
   * list holds exactly two File entries, with the first as left and the second as right. For
   * example, three dropped files give size 3, nothing is assigned and the method returns false.
   */
  boolean collectFiles(final Transferable transfer) {
    leftFile = null;
    rightFile = null;
    final List fileObjects = new ArrayList();

    try {
      final Object data = transfer.getTransferData(DataFlavor.javaFileListFlavor);
      for (final Iterator i = ((List)data).iterator(); i.hasNext();) {
        final Object item = i.next();

        // Entries that are not Files are skipped, so two files plus one other object still count
        // as two.
        if (item instanceof File) {
          fileObjects.add(item);
        }
      }

      // Get the left and right file objects
      if (fileObjects.size() == 2) {
        final Iterator i = fileObjects.iterator();

        while (i.hasNext()) {
          final File file = (File)i.next();
          if (leftFile == null) {
            leftFile = file;
          }
          else if (rightFile == null) {
            rightFile = file;
          }
        }
      }

      // Only accept if we have a left and a right side
      if (leftFile == null || rightFile == null) {
        return false;
      }
    }
    catch (final Exception e) {
      // Any failure while reading the data, including a ClassCastException if the data is not a
      // List, is logged and treated as a rejection.
      MainFrame.LOG.warn("Exception while validating transfer data", e);
      return false;
    }

    return true;
  }

  private File leftFile = null;

  private File rightFile = null;

  final MainFrame owner;
}
