package jaltalio;

/**
 * Thrown for malformed macro text: unterminated quotes, stray braces, or missing braces or commas.
 */
public class ParseException2 extends Exception
{
  public ParseException2(String message)
  {
    super(message);
  }
}
