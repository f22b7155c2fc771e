/*
 * Kinds of error source; fromName accepts only an exact, case-sensitive constant name and throws
 * otherwise.
 */
package com.garravik.module.licensing.olicense;

public enum CommMode {

  OlComm,

  OlSoap,

  OlServer,

  OlLicense,

  ;

  public static CommMode fromName(final String name) {
      return Enum.valueOf(CommMode.class, name);
    }
}
