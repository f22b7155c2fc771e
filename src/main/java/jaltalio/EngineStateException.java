package jaltalio;

/**
 * Exception for engine state errors.
 */
public class EngineStateException extends Exception {
   /**
    * Creates a new {@link EngineStateException} with a <code>null</code> detail message.
    */
   public EngineStateException() {
      // No detail message; getMessage returns null.
      super();
   }

   /**
    * Creates a new {@link EngineStateException} with the specified message.
    *
    * @param message Detailed message for this exception.
    */
   public EngineStateException(String message) {
      // The message is exposed through getMessage.
      super(message);
   }
}
