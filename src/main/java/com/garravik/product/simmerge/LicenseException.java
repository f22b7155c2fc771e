package com.garravik.product.simmerge;

/**
 * Thrown when the licensed edition cannot be queried, either because the license
 *  has not been acquired yet or because a call used to query it failed.
 */
final class LicenseException extends Exception {

  /**
   * The cause is kept so that callers can log the underlying failure.
   */
  public LicenseException(String message, Throwable cause) {
    super(message, cause);
  }

  public LicenseException(String message) {
    super(message);
  }

}
