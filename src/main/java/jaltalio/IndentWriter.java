/*
 * Appends to the output the indentation that the inherited indent helper builds for the count.
 */
package jaltalio;

import java.io.IOException;
import java.io.Writer;

public class IndentWriter extends Formatter
{
  public IndentWriter()
  {
  }

  @Override
  public void write(int count, Writer output) throws IOException
  {
    String indent =
        indent(count, "");
    output.append(indent);
  }
}
