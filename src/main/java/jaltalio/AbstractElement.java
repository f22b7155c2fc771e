/*
 * Abstract base that passes both constructor forms straight to ChartElement and adds nothing else.
 */
package jaltalio;

public abstract class AbstractElement extends ChartElement {
  public AbstractElement(ParsedSection ctx) {
    super(ctx);
  }
  public AbstractElement(NamedValueList fields,int lineNumber) {
    super(fields,lineNumber);
  }
  
}
