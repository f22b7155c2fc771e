/*
 * Licensing failure type built on StackTrimmingException; each constructor passes its message and
 * cause straight to the parent, and TransmissionException refines it.
 */
package com.garravik.module.licensing.olicense;

import jaltalio.StackTrimmingException;

public class LicenseException
    extends StackTrimmingException {

    public LicenseException() {
        super();
    }

  public LicenseException(String message, Throwable cause) {
    super(message, cause);
  }

  public LicenseException(String message) {
      super(message);
  }
}
