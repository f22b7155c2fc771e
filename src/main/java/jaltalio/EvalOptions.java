package jaltalio;

import java.nio.charset.Charset;

/**
 * Per-call settings read by the engine session.
 */
public interface EvalOptions {
  ComplexityLevel getMode();

  WarningHandler getWarningHandler();

  /**
   * The charset may be null; CommandEvaluator then uses the platform default charset.
   */
  Charset getCharset();

  /**
   * Returns the value of the "quiet" option.
   *
   * @return value of the "quiet" option.
   */
  boolean isQuiet();
}
