package jaltalio;

/**
 * Listener interface. A piece of code that wants to listen to human readable
 * text (error, warning, information) messages should implement this interface.
 * 
 */
public interface Listener
{
  /**
   * Called when the given message with a specified title should be presented to
   * an user as a warning.
   * 
   * @param message the actual message for the user
   * @param title contains a short one-liner describing the error briefly
   * @param details contains any additional details as to what happened or stack
   *          traces
   */
  public boolean onWarning(
      String message,
      String title,
      String details);

  /**
   * Called when the given message with a specified title should be presented to
   * an user as an error.
   * 
   * @param message the actual message for the user
   * @param title contains a short one-liner describing the error briefly
   * @param details contains any additional details as to what happened or stack
   *          traces
   * @param modal indicates that it does not make sense to carry on while the
   *          error has not been acknowledged
   */
  public boolean onError(
      String message,
      String title,
      String details,
      boolean modal);

  /**
   * Called when the given message with a specified title should be presented to
   * an user as information.
   * 
   * @param message the actual message for the user
   * @param title contains a short one-liner describing the error briefly
   * @param details contains any additional details as to what happened or stack
   *          traces
   */
  public boolean onInfo(
      String message,
      String title,
      String details);
}
