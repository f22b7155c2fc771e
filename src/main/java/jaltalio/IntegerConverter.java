/*
 * Converts between Integer values and decimal text, wrapping NumberFormatException in the
 * unchecked ConverterException.
 */
package jaltalio;

public class IntegerConverter extends Converter
{
  public IntegerConverter(String name)
  {
    super(name);
  }

  protected Integer parseInteger(String string)
  {
    try
    {
      // Values beyond the int range, such as 2147483648, fail just like non-digits.
      return Integer.parseInt(string);
    }
    catch (NumberFormatException x)
    {
      throw new ConverterException(x);
    }
  }

  protected String formatInteger(Integer integer)
  {
    return integer.toString();
  }

  @Override
  protected String formatValue(Object object)
  {
    return formatInteger((Integer) object);
  }

  @Override
  protected Object parseValue(String string)
  {
    return parseInteger(string);
  }
}
