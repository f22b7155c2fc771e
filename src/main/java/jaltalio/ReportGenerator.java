/*
 * Builds a comparison's HTML page in one of two ways. The plain report streams nested tags through
 * an XmlWriter: a head linking the copied style sheet, then the summary, metrics, workspace,
 * change, difference and conflict sections, each written by its own writer object over the same
 * tool, change set and progress. The peer-review form instead assembles header, table-of-contents
 * and system-change blocks as objects and writes them in one pass. Both first prepare the
 * resources folder beside the page and refer to it by relative links.
 */
package jaltalio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;

/**
 * Writes the HTML report of a comparison: the page, and beside it the resources folder holding its
 * style sheet, icons and logo. The report page holds the same sections as the XML change report,
 * in their HTML form; the peer-review page (format HTML_PEER_REVIEW) holds the changes of each
 * system.
 */
public class ReportGenerator extends ReportResources {
    private final ToolInfo tool;
    private final ProgressReporter progress;

    public ReportGenerator(JFrame frame, File reportFile, ToolInfo tool, ChangeSet options, ProgressReporter progress) {
        // The frame may be null, as in command-line runs.
        super(frame, reportFile, options, false);
        this.tool = tool;
        this.progress = progress;
    }

    /**
     * Prepares the resources folder, then writes the page.
     */
    public void generate() throws IOException {
        // Resources are ready before either page is written; copyResources may return no logo,
        // which the body then omits.
        File resources = prepareResourcesDirectory(reportFile);
        File logo = copyResources(resources, changeSet);
        File style = copyStyleSheet(resources);
        // Peer review writes its own page and skips everything below.
        if (changeSet.getFormat() == ReportFormat.HTML_PEER_REVIEW) {
            writePeerReview(resources, style);
            return;
        }
        FormatRegistry.select(ReportFormat.HTML);
        // UTF-8 output to match the meta charset; the writer is closed even when a section throws.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(reportFile), StandardCharsets.UTF_8)) {
            writer.write("<!DOCTYPE html>\n");
            XmlWriter html = new XmlWriter(writer, true);
            html.startTag2("html");
            html.startTag2("head");
            html.startTag2("meta");
            html.addAttribute2("charset", "UTF-8");
            html.endTag2();
            html.startTag2("title");
            html.addText(tool.getName() + " " + tool.getVersion());
            html.endTag2();
            html.startTag2("link");
            html.addAttribute2("rel", "stylesheet");
            // A relative link, folder name plus file name, so the page and its resources folder
            // must stay side by side.
            html.addAttribute2("href", resources.getName() + "/" + style.getName());
            html.endTag2();
            // Closes head; every startTag2 here is matched by one endTag2, in nesting order.
            html.endTag2();
            html.startTag2("body");
            if (logo != null) {
                html.startTag2("img");
                html.addAttribute2("class", "logo");
                html.addAttribute2("src", resources.getName() + "/" + logo.getName());
                html.endTag2();
            }
            html.startTag2("h1");
            html.addText(tool.getName() + " " + tool.getVersion());
            html.endTag2();
            new SummaryWriter(tool, changeSet, progress).write(html);
            html.startTag2("div");
            html.addAttribute2("class", "Metrics");
            html.addText("");
            new MetricsWriter(tool, changeSet, progress).write(html);
            html.endTag2();
            html.startTag2("div");
            html.addAttribute2("class", "changes");
            html.addText("");
            // Base workspace first, then model workspace, each in its own classed div before the
            // changes.
            writeWorkspace(html, "baseMATLABWorkspace", WorkspaceKind.BASE_WORKSPACE);
            writeWorkspace(html, "modelMATLABWorkspace", WorkspaceKind.MODEL_WORKSPACE);
            new ChangesWriter(tool, changeSet, progress).write(html);
            new DifferencesWriter(tool, changeSet, progress).write(html);
            new ConflictsWriter(tool, changeSet, progress).write(html);
            html.endTag2();
            if (changeSet.isIncludeScreenshots()) {
                // The changes of each system with its screenshots, as the peer-review page shows them.
                Filters.activate(tool.getResult(), resources, reportFile.getAbsoluteFile().getParentFile());
                // Filters.activate runs before this section is built, and the section writes
                // straight to the underlying writer rather than through html.
                new SystemChangesSection(new SimDiffReportMode(tool, null), changeSet, progress, null,
                        new ReportContext(changeSet, true, false, false, false)).build().write(1, writer);
            }
            // Closes body, then html.
            html.endTag2();
            html.endTag2();
        }
    }

    /**
     * Writes the peer-review page: the header, the table of contents and the changes of each
     * system, with their review marks and its images inline.
     */
    private void writePeerReview(File resources, File style) throws IOException {
        // Activated before any section is built, as in the screenshot part of the plain page.
        Filters.activate(tool.getResult(), resources, reportFile.getAbsoluteFile().getParentFile());
        // Review marks are on, tagging and grouping by tag off; screenshots follow the change set.
        ReportContext context = new ReportContext(changeSet, changeSet.isIncludeScreenshots(), true, false, false);
        ReportMode mode = new SimDiffReportMode(tool, null);
        HtmlDiv header = new HeaderSection(mode, changeSet, context).build();
        SystemChangesSection changes = new SystemChangesSection(mode, changeSet, progress, null, context);
        HtmlDiv content = changes.build();
        // The table of contents comes from the same section object, asked only after its content
        // was built.
        HtmlList toc = new HtmlList();
        toc.addItem(changes.buildToc());
        HtmlSection body = new HtmlSection();
        body.add(header);
        body.add(toc);
        body.add(content);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(reportFile), StandardCharsets.UTF_8)) {
            // The head is written as literal text; only the title is escaped.
            writer.write("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>"
                    + XmlWriter.escape(tool.getName() + " " + tool.getVersion()) + "</title>\n"
                    + "<link rel=\"stylesheet\" href=\"" + resources.getName() + "/" + style.getName() + "\">\n"
                    + "</head>\n<body>\n");
            body.write(1, writer);
            writer.write("\n</body>\n</html>\n");
        }
    }

    /**
     * Wraps one workspace's section in a div whose class is the given name.
     */
    private void writeWorkspace(XmlWriter html, String name, WorkspaceKind kind) {
        html.startTag2("div");
        html.addAttribute2("class", name);
        html.addText("");
        new WorkspaceWriter(tool, kind, changeSet, progress).write(html);
        html.endTag2();
    }
}
