/*
 * Helpers for '|'-delimited mask strings in which a backslash can escape the delimiter.
 * splitEscaped splits such a string. findSegmentStart and findSegmentEnd locate one segment's
 * bounds, and replaceSegment uses them to swap out that segment while keeping the surrounding
 * text. extractNames pulls variable names from a ';'-separated list.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

public class MaskStringUtils {
   public static String[] extractNames(String s) {
      // split by ';'
      String[] names = s.split(";");
      for (int i = 0; i < names.length; i++) {
         String item = names[i];
         // item corresponds to: "varname=@value"=> strip '=' and onwards
         names[i] = item.substring(0,item.indexOf('='));
      }
      return names;
   }
   
   /**
    * Splits a string with character escaping by '|'-delimiter
    */
   public static String[] splitEscaped(String s) {
      // Null or empty input gives one empty segment rather than none.
      if (s == null || s.length() == 0) return new String[]{""};
      List list = new ArrayList();

      boolean escaped = false;
      StringBuilder buffer = new StringBuilder();
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         // A backslash is held back: before '|' it is dropped and the pipe is kept as text, and
         // before anything else it is re-emitted. So "a\|b|c\d" gives ["a|b", "c\d"].
         if (c == '|' && !escaped) {
            list.add(buffer.toString());
            buffer = new StringBuilder();
         } else {
            if (escaped && c != '|') buffer.append('\\');
            if (c == '\\') {
               escaped = true;
            } else {
               escaped = false;
               buffer.append(c);
            }
         }
      }
      // A lone trailing backslash is kept rather than lost.
      if(escaped) buffer.append('\\');
      list.add(buffer.toString());
      return (String[]) list.toArray(new String[list.size()]);
   }
   
   
   /**
    * @return {@code -1} if such a start could not be found
    */
   private static int findSegmentStart(String s, int segmentIdx) {
      // Returns the index just past the segmentIdx-th unescaped '|'; for "a|b|c" and index 2 that
      // is 4. An index beyond the last pipe gives -1.
      if (s == null) return -1;
      if (segmentIdx == 0) return 0;
      int ds = 0;
      boolean escaped = false;
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         if (c == '|' && !escaped) {
            if (segmentIdx == ++ds) {
               return i + 1; 
            }
         } else if (c == '\\') {
            escaped = true;
         } else {
            escaped = false;
         }
      }
      return -1;
   }
   
   
   /**
    * Returns the index of the next unescaped '|' at or after p, or the string length if the
    * segment runs to the end.
    */
   private static int findSegmentEnd(String s, int p) {
      boolean escaped = false;
      for (int i = p; i < s.length(); i++) {
         char c = s.charAt(i);
         if (c == '|' && !escaped) {
            return i;
         } else if (c == '\\') {
            escaped = true;
         } else {
            escaped = false;
         }
      }
      return s.length();
   }
   
   
   /**
    * The text between start and end is replaced and both neighbouring pipes are kept; for "a|b|c"
    * and segment 1, start is 2 and end is 3, leaving "a|" and "|c" around the new text. A missing
    * segment or a null s returns s unchanged.
    */
   public static String replaceSegment(String s, int segmentIdx, String replaceText) {
      int start = findSegmentStart(s, segmentIdx);
      if (start < 0) return s;
      int end = findSegmentEnd(s, start);
      StringBuilder ns = new StringBuilder();
      ns.append(s.substring(0, start));
      ns.append("[TargetLink]");
      ns.append(s.substring(end));
      return ns.toString();
   }
}
