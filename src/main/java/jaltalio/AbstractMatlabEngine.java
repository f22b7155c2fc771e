package jaltalio;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains MATLAB engine methods with a single {@code evaluateRaw} method
 * that subclasses are required to implement.
 */
public abstract class AbstractMatlabEngine implements EngineSession {

    /**
     * Pattern for finding a single quote in a MATLAB string.
     */
    private static final Pattern QUOTE_PATTERN = Pattern
            .compile("'", Pattern.LITERAL);

    /**
     * Character sequence for a literal quote in a MATLAB string.
     */
    private static final String QUOTE_REPLACEMENT = Matcher
            .quoteReplacement("''");

    /**
     * Whether this engine sends commands and reads results in UTF-8.
     */
    private boolean utf8 = false;


    /**
     * Holds the monitor across the raw evaluation and the error and warning lookups, so another
     * thread cannot clear the ensoft_ variables in between.
     */
    @Override
    public String evaluate(String command, EvalOptions options) {

        ComplexityLevel mode =
                options == null ? null : options.getMode();
        WarningHandler warningHandler =
                options == null ? null : options.getWarningHandler();
        Charset charset =
                options == null ? null : options.getCharset();

        String output;

        // Error checking is on whenever a mode is given, and warning capture whenever a warning handler is
        // given.
        String cmdToExecute = wrapCommand(command, mode != null, warningHandler != null,
                options == null ? false : options.isQuiet());

        synchronized (this) {
            output = evaluateRaw(cmdToExecute, charset);

            if (mode != null) {
                ContextualException error = fetchLastError(mode);
                // Throws straight away; the output is lost and warnings are not checked.
                if (error != null) {
                    throw error;
                }
            }
            if (warningHandler != null) {
                MatlabWarning warning = fetchLastWarning();
                // A present but empty warning message counts as no warning.
                if (warning != null && !warning.getMessage().isEmpty()) {
                    // The handler decides whether the warning is thrown or only reported.
                    if (warningHandler.handleWarning(command, output, warning)) {
                        throw warning;
                    }
                }
            }
        }

        return output;
    }


    @Override
    public String evaluateValue(String command, EvalOptions options) {
        // disp prints the value so the text output can be read back as a string.
        String cmdToExecute = "disp(" + command + ")";

        String output;
        synchronized (this) {
            // Reentrant: evaluate locks the same monitor again.
            output = evaluate(cmdToExecute, options);
            output = cleanOutput(output);
        }
        return output;
    }


    @Override
    public void assignVariable(String var, String value, EvalOptions options) {
        StringBuilder cmd = new StringBuilder();

        // value is pasted in verbatim, so it must already be a MATLAB expression.
        cmd.append(var).append(" = ").append(value);

        synchronized (this) {
            evaluate(cmd.toString(), options);
        }
    }

    /**
     * Evaluates a single MATLAB command, but does not perform the additional steps
     * required to handle warnings and errors.
     *
     * @param command MATLAB command
     * @param charset the character set to use for the encoding of the output
     * from evaluating the command
     * @return the aggregated output of all MATLAB commands
     */
    protected abstract String evaluateRaw(String command, Charset charset);

    /**
     * Wraps up a MATLAB command/script filepath for evaluation against
     * this engine, in order to handle warnings/errors.
     *
     * @param command the command/script
     * @param checkStatus whether to check the status
     * @param storeMsgs whether to capture warning messages
     * @param captureOutput whether to evaluate the command in the base workspace
     * @return a new MATLAB command
     */
    private String wrapCommand(String command, boolean checkStatus,
                               boolean storeMsgs, boolean captureOutput) {
        StringBuilder sb = new StringBuilder();
        // The command is always quoted inside eval or evalin here, so any single quotes in it have
        // to be doubled.
        if (checkStatus || storeMsgs) {
            if (checkStatus) {
                // clear error
                sb.append("try;clear ").append("ensoft_lasterror")
                        .append(";lasterr('');");
            }
            if (storeMsgs) {
                // clear warning
                sb.append("clear ").append("ensoft_lastwarn")
                        .append(";lastwarn('');");
            }
            String escapedQuotes = QUOTE_PATTERN.matcher(command)
                    .replaceAll(QUOTE_REPLACEMENT);
            if (captureOutput) {
                // The trailing comma lets the command's output still print.
                sb.append("evalin('base', '").append(escapedQuotes)
                        .append("'),");
            } else {
                sb.append("eval('").append(escapedQuotes)
                        .append("'),");
            }
            if (storeMsgs) {
                // store warning
                sb.append("[").append("ensoft_lastwarn").append(".msg,")
                        .append("ensoft_lastwarn").append(".id]=lastwarn;");
            }
            // On an error, the catch stores lasterror in a variable that fetchLastError then looks
            // for.
            if (checkStatus) {
                // store the status
                sb.append("catch;").append("ensoft_lasterror")
                        .append("=lasterror;end");
            }
        } else {
            if (captureOutput) {
                String escapedQuotes = QUOTE_PATTERN.matcher(command)
                        .replaceAll(QUOTE_REPLACEMENT);
                sb.append("evalin('base', '").append(escapedQuotes)
                        .append("');");
            } else {
                // Runs unwrapped, so no variables are cleared or set.
                sb.append(command);
            }
        }

        return sb.toString();
    }

    /**
     * Retrieves information on the last error encountered.
     *
     * @param mode detail level
     * @return an associated exception object if there was an error, {@code null}
     * otherwise
     */
    private ContextualException fetchLastError(
            ComplexityLevel mode) {
        ContextualException ex = null;
        // Passes null options, so these lookups run without wrapping and cannot recurse into error
        // handling.
        if (hasVariable("ensoft_lasterror")) {
            String msg = evaluateValue("ensoft_lasterror.message", null);
            String identifier = evaluateValue("ensoft_lasterror.identifier", null);
            if (mode == ComplexityLevel.ADVANCED) {
            }
            ex = new ContextualException(msg, identifier);
        }
        return ex;
    }

    /**
     * Retrieves all of the messages generated by the last MATLAB command.
     *
     * @return a single exception representing all the messages produced by the
     * MATLAB
     */
    private MatlabWarning fetchLastWarning() {
        MatlabWarning warning = null;
        if (hasVariable("ensoft_lastwarn")) {
            String msg = evaluateValue("ensoft_lastwarn.msg", null);
            String predId = evaluateValue("ensoft_lastwarn.id", null);
            // The message may be empty; evaluate skips empty messages.
            warning = new MatlabWarning(msg, predId);
        }
        return warning;
    }

    /**
     * Determines whether a MATLAB variable is defined.
     *
     * @param var the name of the variable
     * @return {@code true} if the variable is defined in the base workspace of the
     * MATLAB session
     */
    private boolean hasVariable(String var) {
        String output = evaluateValue(
                "logical(length(who('" + var + "')))", null);
        return ParseUtil.parseBoolean(output);
    }

    /**
     * Cleans up the MATLAB output to consistently work with raw MATLAB commands.
     *
     * @param output the raw output coming from MATLAB
     * @return the modified MATLAB output
     */
    private static String cleanOutput(String output) {
        if (!output.isEmpty()) {
            // disp indents numeric output, and a full trim removes that.
            if (output.startsWith("   ")) {
                // trim leading/trailing whitespace
                output = output.trim();
            } else if (output.endsWith("\n")) {
                // remove trailing new line
                output = output.substring(0, output.length() - 1);
            }
            // Unwraps a one-element cell display, for example "{'abc'}" becomes "abc".
            if (output.startsWith("{'") && output.endsWith("'}")) {
                output = output.substring(2, output.length() - 2);
            }
        }
        return output;
    }

    @Override
    public void useUtf8() {
        this.utf8 = true;
    }

    /**
     * @return whether this engine sends commands and reads results in UTF-8
     */
    public boolean isUtf8() {
        return utf8;
    }
}
