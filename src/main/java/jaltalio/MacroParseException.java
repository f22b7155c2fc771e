/*
 * Checked exception for malformed macro text from Tokenizer or Parser.
 */
package jaltalio;

public class MacroParseException extends Exception
{
  public MacroParseException(String message)
  {
    super(message);
  }
}
