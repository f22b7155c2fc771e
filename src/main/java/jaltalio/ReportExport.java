/*
 * Runs the command-line report: with MATLAB it can break library links and read workspaces into
 * the read models, then applies the subsystem paths, compares the models two- or three-way, and
 * stores the result as session inputs that later screenshot steps read. It then writes the MATLAB
 * exports and each requested report, turning each failure into an exit code after printing it to
 * standard error and the log. The MATLAB-backed options only warn when MATLAB is absent, except
 * -exportHilitedModels, which stops the run.
 */
package jaltalio;

import com.garravik.product.simmerge.ExitCode;
import com.garravik.product.simmerge.MergeJob;
import com.garravik.product.simmerge.SimMerge;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The report run of the command line: compares the models of the job and writes the
 * reports the options ask for. -export writes XML for a .xml file and HTML otherwise;
 * -exportLegacy writes the XML change report.
 */
public final class ReportExport {
    private static final Logger log = LoggerFactory.getLogger(ReportExport.class);

    /** The progress of the report's MATLAB jobs, in the log. */
    private static final ReportTemplate LOG_PROGRESS = new ReportTemplate() {
        // Bounds and progress values are dropped and the job is never cancelled, so only the
        // messages of the screenshot jobs reach the info log.
        public void setMaximum(double max) {
        }

        public void setProgress(double value) {
        }

        public void setMessage(String message) {
            log.info(message);
        }

        public boolean isCancelled() {
            return false;
        }
    };

    private ReportExport() {
    }

    /**
     * @param models the read models, by the name of their option (leftModel, rightModel, baseModel)
     * @return SUCCESS_DIFFERENT or SUCCESS_SAME after the reports are written; FAILURE_GENERAL when a
     *         report can't be written; FAILURE_INPUTS when a subsystem path names no subsystem.
     */
    public static ExitCode run(Map<String, String> options, MergeJob job, Map<String, NodeContext> models) {
        // Both sides must be in the map: modelInfo reads each model's header, so a missing entry
        // fails with a NullPointerException.
        NodeContext leftModel = models.get("leftModel");
        NodeContext rightModel = models.get("rightModel");
        ToolInfo.ModelInfo left = modelInfo(options, "left", leftModel);
        ToolInfo.ModelInfo right = modelInfo(options, "right", rightModel);
        ToolInfo.ModelInfo base = null;
        // Null when no MATLAB is configured; each MATLAB step below checks it.
        MatlabCommands matlab = SimMerge.getMatlab();
        if (options.containsKey("breakLinks")) {
            if (matlab == null) {
                log.warn("-breakLinks needs MATLAB (-matlab or -startCommandString); the models are compared with their links.");
            } else {
                try {
                    MatlabReportJobs.breakLinks(matlab, options, MatlabReportJobs.inputsOf(options), models);
                    // Read again from the map that breakLinks was given, so the comparison uses
                    // the contexts it leaves there.
                    leftModel = models.get("leftModel");
                    rightModel = models.get("rightModel");
                } catch (Exception e) {
                    return fail("The library links can't be broken: " + e, e, ExitCode.FAILURE_GENERAL);
                }
            }
        }
        // Only the value on, in any letter case, turns this on; any other value or none skips it.
        if ("on".equalsIgnoreCase(options.get("cmpWorkspace"))) {
            if (matlab == null) {
                log.warn("-cmpWorkspace on needs MATLAB (-matlab or -startCommandString); the workspaces are not compared.");
            } else {
                try {
                    MatlabReportJobs.readWorkspaces(matlab, options, MatlabReportJobs.inputsOf(options), models);
                } catch (Exception e) {
                    return fail("The workspaces can't be read: " + e, e, ExitCode.FAILURE_GENERAL);
                }
            }
        }
        try {
            // An unknown subsystem path ends the run with FAILURE_INPUTS, printing only the
            // exception message.
            BlockUtil.startAtSubsystems(options, models);
        } catch (InvalidSubsystemPathException e) {
            return fail(e.getMessage(), null, ExitCode.FAILURE_INPUTS);
        }
        ComparisonResult result;
        File baseFile = null;
        // Three-way runs also need baseModel in the map; base stays null for two-way runs.
        if (job.isThreeWay()) {
            NodeContext baseModel = models.get("baseModel");
            base = modelInfo(options, "base", baseModel);
            baseFile = base.file;
            result = ComparisonResult.merge(baseModel, leftModel, rightModel, ProgressReporter.NOOP);
        } else {
            result = ComparisonResult.compare(leftModel, rightModel, ProgressReporter.NOOP);
        }
        // Set before any report is written, because write reads these session inputs for
        // screenshots and printed systems.
        SessionHolder.getInstance().setInputs(new ScreenshotInputs(result,
                new MergeInputs(left.file, null, right.file, null, baseFile, null), ScriptSetups.fromOptions(options, "bl"),
                null, null, new CharsetPair(StandardCharsets.UTF_8, StandardCharsets.UTF_8)));
        // The version from the jar manifest; null when the classes do not come from a jar that
        // declares one.
        String version = SimMerge.class.getPackage().getImplementationVersion();
        ToolInfo tool = new ToolInfo("SimMerge", version != null ? version : "development build", result, base, left,
                right);
        // Checked before any export, so a missing MATLAB here leaves no output files and returns
        // FAILURE_CONFIGURATION.
        if (options.containsKey("exportHilitedModels") && matlab == null) {
            return fail("-exportHilitedModels needs MATLAB (-matlab or -startCommandString).", null, ExitCode.FAILURE_CONFIGURATION);
        }
        try {
            if (options.containsKey("exportMfile")) {
                MatlabReportJobs.exportMfile(new File(options.get("exportMfile")), result, MatlabReportJobs.inputsOf(options));
            }
            if (options.containsKey("exportHilitedModels")) {
                MatlabReportJobs.exportHilitedModels(matlab, options, new File(options.get("exportHilitedModels")), result,
                        MatlabReportJobs.inputsOf(options));
            }
            String export = options.get("export");
            if (export != null) {
                // The extension picks the format: out.XML gives XML because forFile compares in
                // lower case, report.html gives HTML.
                File file = new File(export);
                write(file, ReportFormat.forFile(file), tool, options);
            }
            String legacy = options.get("exportLegacy");
            if (legacy != null) {
                write(new File(legacy), ReportFormat.XML, tool, options);
            }
        } catch (Exception e) {
            return fail("The report can't be written: " + e, e, ExitCode.FAILURE_GENERAL);
        }
        // Reached only after every requested output was written; the code then tells whether the
        // models differ.
        return result.hasDifferences() ? ExitCode.SUCCESS_DIFFERENT : ExitCode.SUCCESS_SAME;
    }

    static void write(File file, ReportFormat format, ToolInfo tool, Map<String, String> options) throws Exception {
        // A fresh ChangeSet per report, so the locale and screenshot flag of one report never
        // carry over to another.
        ChangeSet changes = new ChangeSet(format);
        String language = options.get("reportLanguage");
        if (language != null) {
            // A language tag such as de or en-US.
            changes.setLocale(Locale.forLanguageTag(language));
        }
        changes.setShowAdditionDeletionContents("on".equalsIgnoreCase(options.get("reportShowAdditionDeletionContents")));
        MatlabCommands matlab = SimMerge.getMatlab();
        // XML reports never get screenshots, and the flag is set only after the screenshots were
        // made.
        if ("on".equalsIgnoreCase(options.get("htmlScreenshots")) && format != ReportFormat.XML) {
            if (matlab == null) {
                // Screenshots are printed by MATLAB; this run writes the report without them.
                log.warn("-htmlScreenshots on needs MATLAB; the report is written without screenshots.");
            } else {
                ScreenshotGenerator.generate(LOG_PROGRESS, SessionHolder.getInstance().getInputs(), matlab,
                        new ScreenshotOutput(), file.getAbsoluteFile().getParentFile(), changes);
                changes.setIncludeScreenshots(true);
            }
        }
        if (options.containsKey("screenshotFormat") && format != ReportFormat.XML) {
            if (matlab == null) {
                log.warn("-screenshotFormat needs MATLAB; the compared systems are not printed.");
            } else {
                MatlabReportJobs.printSystems(matlab, options, file.getAbsoluteFile().getParentFile(),
                        SessionHolder.getInstance().getInputs());
            }
        }
        log.info("Writing the " + format + " report " + file);
        // XML goes to the change-report writer; HTML and peer review go to ReportGenerator, with
        // no frame in batch mode.
        if (format == ReportFormat.XML) {
            new ReportWriter(tool, changes, ProgressReporter.NOOP).writeReport(file);
        } else {
            new ReportGenerator(null, file, tool, changes, ProgressReporter.NOOP).generate();
        }
    }

    private static ToolInfo.ModelInfo modelInfo(Map<String, String> options, String side, NodeContext model) {
        // An absent Version entry is recorded as an empty string.
        String version = ComparatorBase.textOf(model.getHeader().findChild("Version"));
        // Reads the side's Model, Label and SubsystemPath options, e.g. leftModel and leftLabel
        // for side left; links count as broken only when MATLAB was there to break them.
        return new ToolInfo.ModelInfo(new File(options.get(side + "Model")).getAbsoluteFile(), options.get(side + "Label"),
                version != null ? version : "", options.get(side + "SubsystemPath"),
                options.containsKey("breakLinks") && SimMerge.getMatlab() != null);
    }

    /**
     * With a null exception the message is logged without a stack trace.
     */
    private static ExitCode fail(String message, Exception e, ExitCode code) {
        System.err.println(message);
        log.error(message, e);
        return code;
    }
}
