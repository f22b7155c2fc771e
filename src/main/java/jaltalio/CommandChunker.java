/*
 * Breaks a command longer than maxLength into a sequence of shorter commands that rebuild it in a
 * variable and then run it. The first clears the variable to an empty string, each middle one
 * appends a quote-escaped slice, and the last calls eval on the variable, so they must run in that
 * order.
 */
package jaltalio;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Helper class to chunk long commands into smaller ones that fit within the maximum command length.
 */
class CommandChunker {

   private final static Pattern quotePattern = Pattern.compile("'", Pattern.LITERAL);

   private final int maxLength;
   private final int chunkLength;
   private final String variableName;

   CommandChunker(int maxLength) {
      this(maxLength, "ensoft_cmd");
   }

   CommandChunker(int maxLength, String variableName) {
      this.maxLength = maxLength;
      this.variableName = variableName;

      // Size of one append command with an empty slice: for the default name,
      // ensoft_cmd=[ensoft_cmd,''] is 26 characters, so a maxLength of 100 leaves 74 characters
      // per slice.
      int metaLength = MessageFormat.format("{0}=[{0},''{1}'']", variableName, "").length();
      chunkLength = maxLength - metaLength;
   }

   boolean exceedsLimit(String cmd) {
      return cmd.length() > maxLength;
   }

   List split(String cmd) {
      // A command within the limit, including an empty one, comes back unchanged as the only
      // element.
      if (!exceedsLimit(cmd)) {
         return Collections.singletonList(cmd);
      }

      List result = new ArrayList<>();
      int len = chunkLength;

      result.add(MessageFormat.format("{0}=''''", variableName));
      int l;
      for (int i = 0; i < cmd.length(); i += l) {
         l = len;
         // Each quote is doubled when escaped, so the chunk shrinks by one per quote
         for (int j = i; j < i + l && j < cmd.length(); ++j) {
            if (cmd.charAt(j) == '\'') {
               l--;
            }
         }
         String part = cmd.substring(i, Math.min(i + l, cmd.length()));
         part = quotePattern.matcher(part).replaceAll("''");
         // Guards the rule that an escaped slice never exceeds the slice budget.
         if (part.length() > len) {
            throw new IllegalStateException("Escaped content length exceeds length limit");
         }
         result.add(MessageFormat.format("{0}=[{0},''{1}'']", variableName, part));
      }
      result.add(MessageFormat.format("eval({0})", variableName));

      return result;
   }
}
