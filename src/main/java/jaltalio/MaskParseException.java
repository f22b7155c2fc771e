/*
 * Checked exception for mask-string parsing failures; it can carry the underlying exception as its
 * cause.
 */
package jaltalio;

@SuppressWarnings("serial")
public class MaskParseException extends Exception {
   public MaskParseException(String message) {
      super(message);
   }
   
   public MaskParseException(String message, Throwable cause) {
      super(message, cause);
   }
}
