/*
 * Checked failure from LicenseError.parse, carrying the cause that rejected the string.
 */
package com.garravik.module.licensing.olicense;

public class ErrorParseException
    extends Exception {

    public ErrorParseException() {
        super();
    }

    public ErrorParseException(final Throwable cause) {
        super(cause);
    }
}
