package jaltalio;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Evaluates commands through an EngineBase and turns every failure into ComExecutionException.
 */
public class CommandEvaluator extends AbstractMatlabEngine {
    private static final Logger LOGGER = Logger.getLogger(CommandEvaluator.class);
    private static final Charset UTF8_CHARSET = Charsets.forName("UTF-8");


    private EngineBase engine;
    private final Charset defaultCharset;

    public CommandEvaluator(final EngineBase engine) {
        this.engine = engine;
        defaultCharset = Charset.defaultCharset();
    }

    /** Evaluates a command with the given charset, or the default charset if none is given */
    @Override
    protected String evaluateRaw(final String cmd, final Charset charset) {
        try {
            Charset charsetLocal = charset;
            if (charsetLocal == null) {
                charsetLocal = defaultCharset;
            }
            return executeStatement(cmd, charsetLocal);
        }
        catch (ComExecutionException q) {
            // Rethrown as is so it is not wrapped twice by the general catch.
            throw q;
        }
        catch (final Exception ex) {
            throw new ComExecutionException(ex);
        }
    }

    private String executeStatement(final String expression,
                                    final Charset charset) {
        byte[] resultBytes = null;
        // The UTF-8 state picks the charset for both the command and the result: UTF-8 when
        // set, the given charset otherwise.
        final boolean utf8 = isUtf8();

        byte[] cmdBytes;
        if (utf8) {
            cmdBytes = expression.getBytes(UTF8_CHARSET);
        } else {
            cmdBytes = expression.getBytes(charset);
        }

        LOGGER.info("[CEngine] Executing statement: " + expression);

        try {

            //If operating in linux and exceed limit, chunck the function and execute
            if (Platform.isLinux()) {
                // Calculate maximum length (in java chars) allowed per chunk of cmd
                final float bytesPerChar = charset.newEncoder().maxBytesPerChar();
                final int maxBytesLimit = 4000;

                final int maxCmdLength = maxBytesLimit / (int) Math.ceil(bytesPerChar);

                final CommandChunker chunker = new CommandChunker(maxCmdLength);
                if (chunker.exceedsLimit(expression)) {

                    LOGGER.info("Splitting statement to work around Linux byte length limit");
                    final List<String> statementParts = chunker.split(expression);

                    // Log the statement parts
                    final StringBuilder messageBuilder = new StringBuilder("Statement parts:\n");
                    for (final String statementPart : statementParts) {

                        messageBuilder.append("  ").append(statementPart).append('\n');
                    }

                    LOGGER.info(messageBuilder.toString());

                    // Each part is evaluated in order and only the output of the last part is
                    // kept.
                    for (final String statementPart : statementParts) {

                        cmdBytes = statementPart.getBytes(charset);

                        int nbyte = cmdBytes.length;

                        // This is still checked after chunking, because the limit counts chars
                        // while the encoded bytes are what must fit.
                        if (nbyte > maxBytesLimit) {
                            final String message = "Encoded statement part length exceeds " + maxBytesLimit + "-byte limit";
                            // Log the statement for debugging
                            final StringBuilder logMessageBuilder = new StringBuilder(message);
                            logMessageBuilder.append("\n   Charset:      ").append(charset.toString());
                            logMessageBuilder.append("\n   Byte length:  ").append(nbyte);
                            logMessageBuilder.append("\n   Command part: ").append(statementPart);
                            LOGGER.error(logMessageBuilder.toString());

                            // Throw an exception, since the operation is doomed
                            throw new ComExecutionException(message);
                        }

                        resultBytes = engine.evalBytes(cmdBytes);
                    }
                } else {
                    resultBytes = engine.evalBytes(cmdBytes);
                }
            }
            // OS is not Linux, so evaluate normally
            else {
                resultBytes = engine.evalBytes(cmdBytes);
            }
        } catch (Exception ex) {
            throw new ComExecutionException("Unable to execute statement: " + expression, ex);
        }

        // This is reached only if evalBytes returned null; it is not thrown for an empty result.
        if (resultBytes == null) {
            throw new IllegalStateException("resultBytes are null");
        }

        final String result = utf8
                ? new String(resultBytes, UTF8_CHARSET)
                : new String(resultBytes, charset);
        LOGGER.info("[CEngine] Result: " + result);

        //Parse result if working in linux to remove the prefix
        if (Platform.isLinux() && !result.isEmpty()) {
            // Trim prefix
            // If prefix is not detected, then log the issue
            if (result.startsWith(">> ")) {
                // On Linux the engine echoes a ">> " prompt before the output, so its 3 characters
                // are removed.
                return result.substring(3);

            } else {
                LOGGER.warn("Expected result to include '>> ' prefix, but no such prefix existed");
            }
        }
        return result;
    }
}
