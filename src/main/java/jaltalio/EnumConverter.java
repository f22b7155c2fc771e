package jaltalio;

/**
 * Converts enum constants to and from their declared names.
 */
public class EnumConverter extends Converter
{
  private final Class enumType;

  public EnumConverter(String name, Class enumType)
  {
    super(name);
    this.enumType = enumType;
  }

  /**
   * The default implementation looks up an enum value by name.
   */
  protected Enum parseEnum(String string)
  {
    // An unknown name throws IllegalArgumentException, not ConverterException, because the
    // exception is unwrapped.
    return Enum.valueOf(this.enumType, string);
  }

  /**
   * The default implementation returns the name.
   */
  protected String formatEnum(Enum e)
  {
    return e.name();
  }

  @Override
  protected String formatValue(Object object)
  {
    return formatEnum((Enum) object);
  }

  @Override
  protected Object parseValue(String string)
  {
    return parseEnum(string);
  }
}
