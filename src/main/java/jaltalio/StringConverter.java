/*
 * Identity converter: both directions return the string unchanged, and Converter's final methods
 * map null to null before these run.
 */
package jaltalio;

public class StringConverter extends Converter
{
  public StringConverter(String name)
  {
    super(name);
  }

  protected String parseString(String string)
  {
    return string;
  }

  protected String formatString(String string)
  {
    return string;
  }

  @Override
  protected String formatValue(Object object)
  {
    return formatString((String) object);
  }

  @Override
  protected Object parseValue(String string)
  {
    return parseString(string);
  }

}
