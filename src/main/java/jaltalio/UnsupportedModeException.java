package jaltalio;

/**
 * A report mode that is neither document nor file based.
 */
public class UnsupportedModeException extends RuntimeException {
}
