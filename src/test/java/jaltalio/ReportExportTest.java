/*
 * Runs the comparison tool end to end on two small models from test resources and on models
 * written into the temporary folder, then reads the XML or HTML reports it produced and checks
 * their markup by substring. Most tests call SimMerge.execute, either with an option map from
 * options or with arguments parsed by CommandLineParser.parseExportOptions, and check the returned
 * ExitCode. Two tests build a ToolInfo directly and call the report writer or generator
 * themselves. One test swaps System.err and restores it in finally, and the review test clears the
 * shared TagIndex singleton in finally so its mark cannot reach other tests.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garravik.module.util.Pair;
import com.garravik.product.simmerge.CommandLineParser;
import com.garravik.product.simmerge.ExitCode;
import com.garravik.product.simmerge.MergeJob;
import com.garravik.product.simmerge.MergeMode;
import com.garravik.product.simmerge.OperationType;
import com.garravik.product.simmerge.SimMerge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The reports of a comparison of two small models that differ by a changed Gain, a deleted block
 * (Old) and an added line (Gain to Out1), written as the command line asks, behind the licence
 * check.
 */
class ReportExportTest {
    /**
     * One two-way comparison job serves every SimMerge.execute call in this class.
     */
    private static final MergeJob JOB = new MergeJob(OperationType.COMPARISON, MergeMode.TWO_WAY);

    /**
     * JUnit injects a fresh directory for each test method, so report names such as r.xml can
     * repeat across tests without clashing.
     */
    @TempDir
    Path tmp;

    /**
     * Puts both model paths in first, then reads the varargs as key/value pairs, so a pair keyed
     * leftModel would replace the default. An odd count throws ArrayIndexOutOfBoundsException at
     * pairs[i + 1]; options("export", "r.xml") gives three entries.
     */
    private static Map<String, String> options(String... pairs) {
        Map<String, String> options = new HashMap<>();
        options.put("leftModel", model("left"));
        options.put("rightModel", model("right"));
        for (int i = 0; i < pairs.length; i += 2) {
            options.put(pairs[i], pairs[i + 1]);
        }
        return options;
    }

    /**
     * getResource returns null for a missing resource, so getPath then throws
     * NullPointerException; wrapping the URL path in a File gives it the platform's separators.
     */
    private static String model(String side) {
        return new File(ReportExportTest.class.getResource("/report/" + side + "/cmp.mdl").getPath()).getPath();
    }

    @Test
    void xmlReportHoldsTheChangesAndTheirCounts() throws Exception {
        File xml = tmp.resolve("r.xml").toFile();
        File legacy = tmp.resolve("legacy.txt").toFile();
        // Both reports come from one run, and reportShowAdditionDeletionContents set to on is what
        // puts the contents list, with Value 1, under the deleted block Old.
        assertEquals(ExitCode.SUCCESS_DIFFERENT, SimMerge.execute(options("export", xml.getPath(),
                "exportLegacy", legacy.getPath(), "reportShowAdditionDeletionContents", "on"), JOB));
        String report = Files.readString(xml.toPath());
        assertTrue(report.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ChangeReport version=\"1.0\">"));
        // Diffs is the sum of the other counts: one added, one deleted and one changed element
        // give 3.
        assertTrue(report.contains("<ModelElements><Diffs>3</Diffs><Added>1</Added><Deleted>1</Deleted>"
                + "<Changed>1</Changed>"), report);
        assertTrue(report.contains("<deleted><item><ElementType>Block</ElementType><Name>Old</Name>"
                + "<ChangeType>deleted</ChangeType><contents><item><Name>Value</Name><Value>1</Value>"), report);
        // The '>' of the line name's arrow is escaped as &gt; in the XML text.
        assertTrue(report.contains("<added><item><ElementType>Line</ElementType><Name>Gain:1 --&gt; Out1:1</Name>"), report);
        assertTrue(report.contains("<changed><item><ElementType>Block</ElementType><Name>Gain</Name>"
                + "<ChangeType>changed</ChangeType><parameters><item><Name>Gain</Name><Change>changed</Change>"
                + "<LeftValue>2</LeftValue><RightValue>3</RightValue></item></parameters>"), report);
        // -exportLegacy writes the same XML change report, whatever the file is called
        assertTrue(Files.readString(legacy.toPath()).contains("<deleted><item><ElementType>Block</ElementType><Name>Old</Name>"));
    }

    @Test
    void htmlReportIsWrittenWithItsResourcesAndListsTheChanges() throws Exception {
        File html = tmp.resolve("r.html").toFile();
        assertEquals(ExitCode.SUCCESS_DIFFERENT, SimMerge.execute(options("export", html.getPath()), JOB));
        // The resources go into a sibling folder named after the report's base name plus
        // "-resources", so r.html gives r-resources.
        File resources = tmp.resolve("r-resources").toFile();
        assertTrue(new File(resources, "style.css").isFile());
        assertTrue(new File(resources, "node_block.png").isFile());
        assertTrue(new File(resources, "node_block_added.png").isFile());
        String page = Files.readString(html.toPath());
        assertTrue(page.startsWith("<!DOCTYPE html>"));
        assertTrue(page.contains("<link rel=\"stylesheet\" href=\"r-resources/style.css\"/>"), page);
        // Runs of whitespace collapse to one space so the checks do not depend on the writer's
        // indentation or line breaks.
        String text = page.replaceAll("\\s+", " ");
        assertTrue(text.contains("<div class=\"deleted\"> <ul> <li> <div class=\"ElementType\"> Block </div> "
                + "<div class=\"Name\"> Old </div>"), text);
        assertTrue(text.contains("<div class=\"Name\"> Gain:1 --&gt; Out1:1 </div>"), text);
        assertTrue(text.contains("<div class=\"LeftValue\"> 2 </div> <div class=\"RightValue\"> 3 </div>"), text);
    }

    @Test
    void anOutputPathThatCannotBeWrittenOrASubsystemPathThatNamesNoSubsystemEndsTheRun() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush makes each message land in the buffer at once; the buffer accumulates across
        // the three runs, so later checks also see earlier messages.
        System.setErr(new PrintStream(captured, true));
        try {
            // The folder "missing" is never created, so neither report path can be opened: the XML
            // run reports a FileNotFoundException and the HTML run a ResourceCreateException.
            String missingDir = tmp.resolve("missing").toString();
            assertEquals(ExitCode.FAILURE_GENERAL, SimMerge.execute(options("export", missingDir + "/r.xml"), JOB));
            assertTrue(captured.toString().contains("The report can't be written: java.io.FileNotFoundException"));
            assertEquals(ExitCode.FAILURE_GENERAL, SimMerge.execute(options("export", missingDir + "/r.html"), JOB));
            assertTrue(captured.toString().contains("ResourceCreateException"), captured.toString());
            // a subsystem path that names no subsystem is a bad input
            assertEquals(ExitCode.FAILURE_INPUTS, SimMerge.execute(CommandLineParser.parseExportOptions(new String[] { "-export",
                    tmp.resolve("r.xml").toString(), "-rsp", "cmp/Gain", "-l", model("left"), "-r", model("right") }), JOB));
            assertTrue(captured.toString().contains("The subsystem path cmp/Gain names no subsystem"), captured.toString());
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests writing into the
            // buffer.
            System.setErr(err);
        }
    }

    /** A model m (side/m.mdl) whose block Top and block Clip in its subsystem Lim have the given gain. */
    private String subsystemModel(String side, String gain) throws Exception {
        // The template keeps %s for the block name, filled per block by String.format, while the
        // gain is joined in directly so Top and Clip share it.
        String block = "Block {\nBlockType Gain\nName \"%s\"\nGain \"" + gain + "\"\n}\n";
        // Top sits in the root system m and Clip inside the subsystem Lim; the returned string is
        // the written file's path.
        return Files.writeString(Files.createDirectories(tmp.resolve(side)).resolve("m.mdl"), "Model {\nName \"m\"\nBlockDefaults {\n}\nAnnotationDefaults {\n}\n"
                + "LineDefaults {\n}\nSystem {\nName \"m\"\n" + String.format(block, "Top")
                + "Block {\nBlockType SubSystem\nName \"Lim\"\nSystem {\nName \"Lim\"\n" + String.format(block, "Clip")
                + "}\n}\n}\n}\n").toString();
    }

    @Test
    void subsystemPathsStartTheComparisonAtTheirSubsystem() throws Exception {
        File xml = tmp.resolve("lim.xml").toFile();
        // The left path has a leading slash and the right has none, and both must select Lim: Clip
        // (2 against 3) is reported while Top, which differs too, is not.
        assertEquals(ExitCode.SUCCESS_DIFFERENT, SimMerge.execute(CommandLineParser.parseExportOptions(new String[] { "-export",
                xml.getPath(), "-lsp", "/m/Lim", "-rsp", "m/Lim", "-l", subsystemModel("l", "2"), "-r", subsystemModel("r", "3") }), JOB));
        String report = Files.readString(xml.toPath());
        assertTrue(report.contains("<Name>Clip</Name>"), report);
        assertFalse(report.contains("<Name>Top</Name>"), report);
    }

    /**
     * Reads both resource models, compares them with no progress output and wraps the result with
     * the two model files for the writers below.
     */
    private static ToolInfo tool() throws Exception {
        NodeContext left = ModelReader.read(new File(model("left")));
        NodeContext right = ModelReader.read(new File(model("right")));
        return new ToolInfo("SimMerge", "1", ComparisonResult.compare(left, right, ProgressReporter.NOOP), null,
                new ToolInfo.ModelInfo(new File(model("left")), null, "9.3", null, false),
                new ToolInfo.ModelInfo(new File(model("right")), null, "9.3", null, false));
    }

    @Test
    void xmlReportOfAReviewedComparisonHoldsItsReviewMarks() throws Exception {
        ToolInfo tool = tool();
        Job gain = null;
        // The last changed difference whose text contains "Gain" is kept; if none matched, gain
        // would stay null.
        for (Object difference : tool.getResult().getDifferences()) {
            Job job = (Job) difference;
            if (job.getElementContext().getKind() == ChangeKind.CHANGED && job.toString().contains("Gain")) {
                gain = job;
            }
        }
        // A reviewed mark by user ann with the current time, stored against the Gain change in the
        // shared TagIndex.
        ChangeTagInfo mark = TagFactory.create();
        mark.setUser("ann");
        mark.setReviewed(true);
        mark.setDate(new Date());
        TagIndex.getInstance().storeTags(Collections.singletonList(Pair.of(gain, mark)));
        File xml = tmp.resolve("reviewed.xml").toFile();
        try {
            new ReportWriter(tool, new ChangeSet(ReportFormat.XML), ProgressReporter.NOOP).writeReport(xml);
        } finally {
            // Cleared even when writing fails, since other tests use the same singleton.
            TagIndex.getInstance().clear();
        }
        String report = Files.readString(xml.toPath());
        // The Auditing element must directly follow the Gain parameters; the timestamp's value is
        // not checked because it is the current time.
        assertTrue(report.contains("<RightValue>3</RightValue></item></parameters><Auditing reviewed=\"Reviewed\">"
                + "<user>ann</user><timeStamp>"), report);
        // Splitting gives one more piece than there are occurrences, so 1 means exactly one mark,
        // which none of the other changes carries.
        assertEquals(1, report.split("<Auditing").length - 1, report);
    }

    @Test
    void peerReviewPageIsWrittenWithTheChangesOfEachSystem() throws Exception {
        ToolInfo tool = tool();
        File page = tmp.resolve("review.html").toFile();
        // Writes review.html and creates review-resources beside it.
        new ReportGenerator(null, page, tool, new ChangeSet(ReportFormat.HTML_PEER_REVIEW), ProgressReporter.NOOP).generate();
        assertTrue(tmp.resolve("review-resources/stylePeerReview.css").toFile().isFile());
        String text = Files.readString(page.toPath()).replaceAll("\\s+", " ");
        // Images are inlined as base64 data URIs.
        assertTrue(text.contains("<img src=\"data:image/png;base64,"), text);
        // The link's attributes may come in either order.
        assertTrue(text.contains("<a href=\"#C0\" class=\"content-link\"> cmp </a>")
                || text.contains("<a class=\"content-link\" href=\"#C0\"> cmp </a>"), text);
        assertTrue(text.contains("<td> Gain </td> <td> 2 </td> <td> 3 </td>"), text);
        assertTrue(text.contains("Block cmp/Old") && text.contains("deleted"), text);
    }

    @Test
    void rewritingTheHtmlReportLeavesTheFilesThatItsOldResourcesLinkTo() throws Exception {
        Path outside = Files.createDirectories(tmp.resolve("outside"));
        Files.writeString(outside.resolve("keep.txt"), "mine");
        // r-resources already holds a symbolic link to a folder outside it; clearing the old
        // resources must remove the link without deleting what it points to.
        Files.createSymbolicLink(Files.createDirectories(tmp.resolve("r-resources")).resolve("linked"), outside);
        File html = tmp.resolve("r.html").toFile();
        assertEquals(ExitCode.SUCCESS_DIFFERENT, SimMerge.execute(CommandLineParser.parseExportOptions(new String[] { "-export",
                html.getPath(), "-l", model("left"), "-r", model("right") }), JOB));
        assertTrue(Files.isRegularFile(outside.resolve("keep.txt")));
        assertTrue(tmp.resolve("r-resources/style.css").toFile().isFile());
    }

    @Test
    void xmlReportKeepsCharactersOutsideTheBasicPlane() throws Exception {
        // SavedCharacterEncoding declares the model file as UTF-8, matching what Files.writeString
        // writes.
        String header = "Model {\nName \"m\"\nSavedCharacterEncoding \"UTF-8\"\nBlockDefaults {\n}\nAnnotationDefaults {\n}\nLineDefaults {\n}\nSystem {\nName \"m\"\n";
        // The template also closes the System and Model blocks begun in the header.
        String block = "Block {\nBlockType Gain\nName \"G\"\nGain \"%s\"\n}\n}\n}\n";
        // The left gain holds a surrogate pair, one character outside the Basic Multilingual
        // Plane, so it differs from the right gain 3.
        String l = Files.writeString(Files.createDirectories(tmp.resolve("el")).resolve("m.mdl"), header + String.format(block, "2 \uD83D\uDE00")).toString();
        String r = Files.writeString(Files.createDirectories(tmp.resolve("er")).resolve("m.mdl"), header + String.format(block, "3")).toString();
        File xml = tmp.resolve("emoji.xml").toFile();
        assertEquals(ExitCode.SUCCESS_DIFFERENT, SimMerge.execute(CommandLineParser.parseExportOptions(new String[] { "-export",
                xml.getPath(), "-l", l, "-r", r }), JOB));
        String report = Files.readString(xml.toPath());
        // The pair must come through whole and unescaped in the left value.
        assertTrue(report.contains("<LeftValue>2 \uD83D\uDE00</LeftValue>"), report);
    }
}
