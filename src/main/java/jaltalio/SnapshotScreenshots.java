/*
 * Prints the left and right elements of a job one at a time, using the snapshot's charsets. Each
 * element gets the name "left." or "right." followed by the option's file extension. The same name
 * is then used to build the File that the getters return. Both getters return null until generate
 * has run with that element present.
 */
package jaltalio;

import java.io.File;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prints screenshots of the left and right element of a job.
 */
public class SnapshotScreenshots {
	
	private static final Logger logger = LoggerFactory.getLogger(SnapshotScreenshots.class);
	
	private ScreenshotOptions options;
	
	private File leftFile;
	private File rightFile;
	
	private File outputDir;
	
	private MatlabCommands session;
	
	private Snapshot snapshot;
	
	public SnapshotScreenshots(MatlabCommands session, Snapshot snapshot, File outputDir, ScreenshotOptions options) {
		this.snapshot = snapshot;
		this.options = options;
		this.outputDir = outputDir;
		this.session = session;
	}
	
	/**
	 * Only generating screenshot for the left and right element.
	 */
	public void generate(Job job) {

        logger.info("About to generate screenshot(s) for snapshot.");

		CharsetPair charsets = snapshot.getCharsets();
		
		ChartPrinter cp = new ChartPrinter();
		
		// Left element
		Element element = job.getElements().getLeftElement();
		// A missing side is skipped, and its file stays unset.
		if(element!=null) {
			String variable = "left." + options.getFileExtension();
			// The name doubles as the output file name, so the File built below assumes the print
			// functions write under that name.
			Set items = Set.of(new NamedElement(element,variable));
			cp.print(session,items,outputDir,charsets.getLeftCharset(),false);
			// Assigned once print returns; print logs session failures instead of throwing them.
			leftFile = new File(outputDir,variable);
		}

		// Right element
		element = job.getElements().getRightElement();
		if(element!=null) {
			// Mirrors the left branch with the right charset.
			String variable = "right." + options.getFileExtension();
			Set items = Set.of(new NamedElement(element,variable));
			cp.print(session,items,outputDir,charsets.getRightCharset(),false);
			rightFile = new File(outputDir,variable);
		}
		
	}
	
	public File getLeftFile() {
		return leftFile;
	}
	
	public File getRightFile() {
		return rightFile;
	}
	
}
