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
 * style sheet, icons and logo. The page holds the same sections as the XML change report, in
 * their HTML form.
 */
public class ReportGenerator extends ReportResources {
    private final ToolInfo tool;
    private final ProgressReporter progress;

    public ReportGenerator(JFrame frame, File reportFile, ToolInfo tool, ChangeSet options, ProgressReporter progress) {
        super(frame, reportFile, options, false);
        this.tool = tool;
        this.progress = progress;
    }

    /**
     * Prepares the resources folder, then writes the page.
     */
    public void generate() throws IOException {
        File resources = prepareResourcesDirectory(reportFile);
        File logo = copyResources(resources, changeSet);
        File style = copyStyleSheet(resources);
        FormatRegistry.select(ReportFormat.HTML);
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
            html.addAttribute2("href", resources.getName() + "/" + style.getName());
            html.endTag2();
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
            writeWorkspace(html, "baseMATLABWorkspace", WorkspaceKind.BASE_WORKSPACE);
            writeWorkspace(html, "modelMATLABWorkspace", WorkspaceKind.MODEL_WORKSPACE);
            new ChangesWriter(tool, changeSet, progress).write(html);
            new DifferencesWriter(tool, changeSet, progress).write(html);
            new ConflictsWriter(tool, changeSet, progress).write(html);
            html.endTag2();
            html.endTag2();
            html.endTag2();
        }
    }

    private void writeWorkspace(XmlWriter html, String name, WorkspaceKind kind) {
        html.startTag2("div");
        html.addAttribute2("class", name);
        html.addText("");
        new WorkspaceWriter(tool, kind, changeSet, progress).write(html);
        html.endTag2();
    }
}
