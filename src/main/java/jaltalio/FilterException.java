/*
 * Base of filter errors; extending IOException lets callers catch them together with other input
 * and output failures.
 */
package jaltalio;

import java.io.IOException;

public class FilterException extends IOException
{
    public FilterException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public FilterException(final String message) {
        super(message);
    }
}
