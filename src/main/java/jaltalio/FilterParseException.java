/*
 * Filter error subtype carrying a message and optionally a wrapped cause.
 */
package jaltalio;

public class FilterParseException extends FilterException
{
    public FilterParseException(final String message) {
        super(message);
    }

    public FilterParseException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
