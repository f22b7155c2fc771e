/*
 * LicenseException subtype that callers can catch apart when an exchange with the licensing server
 * fails.
 */
package com.garravik.module.licensing.olicense;

public class TransmissionException
    extends LicenseException {

	public TransmissionException() {
        super();
    }

    public TransmissionException(final String msg) {
        super(msg);
    }
}
