/*
 * Converts dates to and from their millisecond count as decimal text, delegating the number work
 * to a LongConverter; for example, the text 1000 becomes a Date one second after the epoch.
 */
package jaltalio;

import java.util.Date;

public class DateConverter extends Converter
{
  private final LongConverter longConverter = new LongConverter(null);

  public DateConverter(String name)
  {
    super(name);
  }


  protected Date parseDate(String string)
  {
    long ms = (Long) this.longConverter.fromString(string);
    return new Date(ms);
  }

  protected String formatDate(Date date)
  {
    return this.longConverter.toText(date.getTime());
  }

  @Override
  protected String formatValue(Object object)
  {
    return formatDate((Date) object);
  }

  @Override
  protected Object parseValue(String string)
  {
    return parseDate(string);
  }

}
