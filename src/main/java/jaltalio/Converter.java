package jaltalio;

/**
 * Standard helper converters based on having alternate object and string
 * formatting. Simple converters should extend this to get the corresponding
 * finals.
 */
public abstract class Converter implements NamedConverter
{
  private final String name;

  public Converter(String name)
  {
    this.name = name;
  }

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public final Object fromString(String string)
  {
    if (string == null)
      return null;
    return parseValue(string);
  }

  @Override
  public final String toText(Object object)
  {
    if (object == null)
      return null;
    return formatValue(object);
  }

  protected abstract Object parseValue(String string);

  protected abstract String formatValue(Object object);

}
