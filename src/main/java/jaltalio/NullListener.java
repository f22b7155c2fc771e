package jaltalio;

/**
 * This is a convenience class that defines a null implementation of the
 * Listener interface. It's useful to define listener objects&hellip;
 * 
 */
public abstract class NullListener implements Listener
{
  @Override
  public boolean onError(String message, String title, String details, boolean modal)
  {
    return true;
  }

  @Override
  public boolean onInfo(String message, String title, String details)
  {
    return true;
  }

  @Override
  public boolean onWarning(String message, String title, String details)
  {
    return true;
  }
}
