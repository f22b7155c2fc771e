/*
 * Produces screenshot images of the changed elements for both sides of a comparison. generate
 * creates leftscreenshots and rightscreenshots folders in the report folder and collects each
 * side's changed elements. generateScreenshots then resolves the script setups and writes the
 * sides in turn: left from the Target merge side, right from the Contributor side. For each side,
 * buildScreenshotEntries builds the set of entries. They are written either by a batch runner
 * given rendered markup or by a direct chart printer.
 */
package jaltalio;

import com.garravik.product.simmerge.FileOperationException;
import com.garravik.product.simmerge.MergePaths;
import com.garravik.product.simmerge.ScriptSetupResolver;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScreenshotGenerator {
    private static final Logger log = LoggerFactory.getLogger(ScreenshotGenerator.class);

    public static void generate(ReportTemplate dialog, ScreenshotInputs inputs, MatlabCommands s, ScreenshotOutput out, File reportDir, ChangeSet changes) throws ScreenshotException {
        File leftDir = new File(reportDir, "leftscreenshots");
        leftDir.mkdir();
        File rightDir = new File(reportDir, "rightscreenshots");
        rightDir.mkdir();
        // The timing covers collecting elements and generating screenshots, not creating the
        // folders.
        long start = System.currentTimeMillis();
        // LinkedHashSet keeps elements in the order their changes were found and drops repeats.
        LinkedHashSet left = new LinkedHashSet();
        LinkedHashSet right = new LinkedHashSet();
        collectElements(inputs, changes, left, right);
        generateScreenshots(dialog, inputs, s, leftDir, rightDir, left, right);
        out.timing.elapsed = System.currentTimeMillis() - start;
        out.finish(leftDir, rightDir);
        out.finishWithElements(leftDir, rightDir, left, right);
    }

    public static void generateScreenshots(ReportTemplate dialog, ScreenshotInputs inputs, MatlabCommands s,
                                           File leftDir, File rightDir, Set left, Set right) throws ScreenshotException {
        try {
            Job job = inputs.getResult().getSystemJob();
            MergeInputs merge = inputs.getMergeInputs();
            ScriptSetups setups = inputs.getPrimarySetups();
            // Setups fall back from primary to secondary to the fallback setups; the first
            // non-null one is used for both sides.
            if (setups == null) {
                setups = inputs.getSecondarySetups();
            }
            if (setups == null) {
                setups = inputs.getFallbackSetups();
            }
            dialog.setPercent(100.0);
            // Left side
            ProgressReporter reporter = createProgress(dialog, 0, 50);
            Element already = job.getElementContext().getLeftElement();
            Charset charset = inputs.getEncodings().getLeftCharset();
            NodeContext node = already.getLocation();
            MergePaths paths = ScriptSetupResolver.resolveMergePaths(setups, merge, MergeSide.Target);
            writeImages(reporter, leftDir, paths, already, left, charset, node, s, inputs, MergeSide.Target);
            dialog.advancePercent(50.0);
            // Right side
            reporter = createProgress(dialog, 50, 100);
            already = job.getElementContext().getRightElement();
            charset = inputs.getEncodings().getRightCharset();
            node = already.getLocation();
            paths = ScriptSetupResolver.resolveMergePaths(setups, merge, MergeSide.Contributor);
            writeImages(reporter, rightDir, paths, already, right, charset, node, s, inputs, MergeSide.Contributor);
            dialog.advancePercent(100.0);
        } catch (FileOperationException ex) {
            throw new ScreenshotException("", ex);
        }
    }

    /**
     * A job adds its element to a side only when that side's element is not null. An element
     * present on one side only lands in that side's set alone.
     */
    private static void collectElements(ScreenshotInputs inputs, ChangeSet changes, Set left, Set right) {
        // Compile the list of all nodes that have changes, left or right...
        List<Job> jobs = ChangeLookup.findChanges(inputs.getResult(), changes);
        for (Job job : jobs) {
            Element l = job.getElementContext().getLeftElement();
            if (l != null) {
                left.add(l);
            }
            Element r = job.getElementContext().getRightElement();
            if (r != null) {
                right.add(r);
            }
        }
    }

    private static void writeImages(ProgressReporter reporter, File dir, MergePaths paths, Element root,
                                    Set elements, Charset charset, NodeContext context, MatlabCommands s, ScreenshotInputs inputs, MergeSide side)
            throws FileOperationException {
        // The entries combine the elements to capture under this side's root element with this
        // side's changed elements.
        Set<NamedElement> entries = buildScreenshotEntries(root, elements);
        // In batch mode, the entries and the markup rendered for this side go to the batch runner;
        // otherwise the chart printer writes them directly, using the side's charset.
        if (RunMode.isBatch()) {
            String doc = renderDocument(reporter, inputs, side);
            new ScreenshotBatchRunner().runBatch(paths, entries, dir, context, doc);
        } else {
            new ChartPrinter().print(s, entries, dir, charset, true);
        }
    }

    /**
     * Builds element and target file pairs. Each element from ScreenshotUtil.elementsToCapture
     * gets its fileBaseName plus ".svg". Each changed element not already among those gets its
     * screenshotName plus ".svg", so a name foo becomes foo.svg.
     */
    public static Set<NamedElement> buildScreenshotEntries(Element el, Set elements) {
        Set<Element> toCapture = ScreenshotUtil.elementsToCapture(el);

        Set<NamedElement> entries = new HashSet<NamedElement>();
        for (Element n : toCapture) {
            String filename = ScreenshotUtil.fileBaseName(n);
            String targetName = String.format("%s.svg", filename);
            entries.add(new NamedElement(n, targetName));
        }

        for (Element n : (Set<Element>) elements) {
            if (!toCapture.contains(n)) {
                String filename = ScreenshotUtil.screenshotName(n);
                // An element with no screenshot name is logged and skipped, and the rest of the
                // set is still built.
                if (filename == null) {
                    log.error("Could not create a report screenshot for element: " + n);
                    continue;
                }
                String targetName = String.format("%s.svg", filename);
                entries.add(new NamedElement(n, targetName));
            }
        }
        return entries;
    }

    /**
     * Renders the markup of the comparison for one side, as used by the batch screenshot runner.
     */
    private static String renderDocument(ProgressReporter reporter, ScreenshotInputs inputs, MergeSide side) {
        // The markup is rendered in compact form from the result's root job.
        ScreenshotDocument doc = new ScreenshotDocument(reporter, inputs, side, null, true);
        doc.setCompact(true);
        ScreenshotRenderer.render(inputs.getResult().getRootJob(), doc);
        return doc.getMarkup();
    }

    /**
     * Maps the dialog's minimum-to-maximum band onto a ProgressReporter by wrapping a
     * ProgressRange in an adapter and a JobProgressMonitor.
     */
    private static ProgressReporter createProgress(ReportTemplate dialog, int minimum, int maximum) {
        ProgressRange range = new ProgressRange(dialog, minimum, maximum);
        ProgressReporterAdapter adapter = new ProgressReporterAdapter(range);
        return new JobProgressMonitor(adapter);
    }
}
