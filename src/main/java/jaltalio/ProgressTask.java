package jaltalio;

import java.io.File;

import javax.swing.JFrame;

/**
 * A report task: writes one report file with the given options, reporting progress over the
 * frame (none in batch mode).
 */
public abstract class ProgressTask {
    protected final JFrame frame;
    protected final File reportFile;
    protected final ChangeSet changeSet;
    /**
     * As the caller gives it; no part of the report reads it yet.
     */
    protected final boolean unique;
    /**
     * Whether published files are made again even when they look up to date.
     */
    protected boolean forceRegenerate;

    /**
     * frame is null in batch runs. forceRegenerate starts false, and subclasses set it after
     * construction.
     */
    protected ProgressTask(JFrame frame, File reportFile, ChangeSet changeSet, boolean unique) {
        this.frame = frame;
        this.reportFile = reportFile;
        this.changeSet = changeSet;
        this.unique = unique;
    }
}
