/*
 * Filter error subtype carrying a message and optionally a wrapped cause.
 */
package jaltalio;

public class FilterIOException extends FilterException
{
    public FilterIOException(final String message) {
        super(message);
    }

    public FilterIOException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
