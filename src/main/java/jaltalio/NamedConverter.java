/*
 * Contract for a named two-way conversion between objects and text.
 */
package jaltalio;

public interface NamedConverter
{
  public String getName ();

  public Object fromString (String string);

  public String toText (Object value);
}
