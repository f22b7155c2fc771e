package jaltalio;

import java.io.File;

/**
 * Publishes the model files of a report through MATLAB: a compared model saved under the name of
 * the output file.
 */
public final class ReportPublisher {
    private ReportPublisher() {
    }

    /**
     * The published model is open and up to date: it is saved as it is.
     */
    public static void copyExistingFile(String name, MatlabCommands session) {
        session.saveSystem(name);
    }

    /**
     * Loads the model of the request's side, saves it as the output file and closes it again.
     */
    public static void generateFile(File outputFile, PublishRequest request, MatlabCommands session,
            ScreenshotInputs inputs, ReportTemplate dialog) {
        MergeInputs files = inputs.getMergeInputs();
        // Target and Contributor pick their own files; every other side publishes the base file.
        File source = request.getSide() == MergeSide.Target ? files.getTargetFile()
                : request.getSide() == MergeSide.Contributor ? files.getContributorFile() : files.getBaseFile();
        dialog.setMessage(outputFile.getName());
        String name = ParseUtil.fileLiteral(outputFile);
        // A model already open under the output file's name is closed first, so the loaded source
        // can be saved under that name.
        if (session.isBlockDiagramOpen(name)) {
            session.closeSystem(name, 0);
        }
        session.loadSystem(source.getAbsolutePath());
        session.saveSystemAs(ParseUtil.fileLiteral(source), outputFile.getAbsolutePath());
        // Closes the model under the output file's name, the name it was just saved as.
        session.closeSystem(name, 0);
    }

    /**
     * Closes the published model without saving and deletes its file.
     */
    public static void removeFile(File outputFile, MatlabCommands session) {
        session.closeSystem(ParseUtil.fileLiteral(outputFile), 0);
        outputFile.delete();
    }

    /**
     * Publishes a model that is not open, from the inputs of the current session.
     */
    public static void generateMissingFile(MatlabCommands session, File outputFile, PublishRequest request,
            ReportTemplate dialog) {
        // Takes its inputs from the current session rather than from the caller.
        generateFile(outputFile, request, session, SessionHolder.getInstance().getInputs(), dialog);
    }
}
