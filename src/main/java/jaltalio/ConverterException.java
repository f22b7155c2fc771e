/*
 * Unchecked wrapper that IntegerConverter and LongConverter throw when parsing fails.
 */
package jaltalio;

public class ConverterException extends RuntimeException
{
  public ConverterException(Throwable cause)
  {
    super(cause);
  }

}
