/*
 * Converts between Long values and decimal text, wrapping NumberFormatException in
 * ConverterException; DateConverter relies on it for millisecond counts.
 */
package jaltalio;

public class LongConverter extends Converter
{
  public LongConverter(String name)
  {
    super(name);
  }

  protected Long parseLong(String string)
  {
    try
    {
      // For example, 42 parses to 42L, while 4.2 or 99999999999999999999 throws.
      return Long.parseLong(string);
    }
    catch (NumberFormatException x)
    {
      throw new ConverterException(x);
    }
  }

  protected String formatLong(Long long_)
  {
    return long_.toString();
  }

  @Override
  protected String formatValue(Object object)
  {
    return formatLong((Long) object);
  }

  @Override
  protected Object parseValue(String string)
  {
    return parseLong(string);
  }
}
