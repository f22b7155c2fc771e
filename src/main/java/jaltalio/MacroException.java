/*
 * Checked exception for expansion failures such as recursion or unknown macros.
 */
package jaltalio;

public class MacroException extends Exception
{
  public MacroException(String message)
  {
    super(message);
  }
}
