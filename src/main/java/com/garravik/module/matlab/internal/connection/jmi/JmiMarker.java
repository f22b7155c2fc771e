/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.garravik.module.matlab.internal.connection.jmi;

class JmiMarker {

}
