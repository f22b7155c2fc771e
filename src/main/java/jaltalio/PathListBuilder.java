/*
 * Joins path entries with the platform separator into one list string.
 */
package jaltalio;

import java.io.File;

/**
 * Helper class to aid building path lists.
 */
class PathListBuilder {
   private final StringBuilder buffer = new StringBuilder();
   
   public PathListBuilder append(String str) {
      // The separator goes only before the second and later entries: appending "a" then "b" gives
      // "a:b" on Linux and "a;b" on Windows.
      if (buffer.length() > 0) {
         buffer.append(File.pathSeparator);
      }
      buffer.append(str);
      return this;
   }
   
   @Override
   public String toString() {
      return buffer.toString();
   }
}
