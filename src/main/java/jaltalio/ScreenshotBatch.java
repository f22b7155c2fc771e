/*
 * Collects named elements for two merge sides and prints them in one pass. addItem puts Target
 * items in targetItems and items from every other side in otherItems. generate prints both sets
 * into the same outputDir with a single ChartPrinter, always in the foreground.
 */
package jaltalio;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects the elements of both sides and prints their screenshots into an
 * output directory.
 */
public class ScreenshotBatch {
	
	private static final Logger LOG = LoggerFactory.getLogger(ScreenshotBatch.class);
	
	private Charset leftCharset, rightCharset;

	private final HashSet targetItems = new HashSet();
	private final HashSet otherItems = new HashSet();
	
	private File outputDir;
	
	private MatlabCommands session;
	
	public ScreenshotBatch(MatlabCommands session, File outputDir, Charset leftCharset, Charset rightCharset) {
		this.session = session;
		this.outputDir = outputDir;
		this.leftCharset = leftCharset;
		this.rightCharset = rightCharset;
	}

	public void addItem(Element element, String codePath, MergeSide side) {
		// Any side other than Target, including null, goes to otherItems.
		if(side == MergeSide.Target)
			targetItems.add(new NamedElement(element,codePath));
		else
			otherItems.add(new NamedElement(element,codePath));
	}
	
	public void generate() {
		LOG.info("About to generate screenshots for models, left:" + targetItems.size() + " right:" + otherItems.size());
		ChartPrinter cp = new ChartPrinter();
		// Target items use leftCharset and the other items use rightCharset.
		cp.print(session,targetItems,outputDir,leftCharset,false);
		cp.print(session,otherItems,outputDir,rightCharset,false);
	}
	
}
