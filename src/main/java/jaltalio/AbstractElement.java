package jaltalio;

/**
 * Base class that forwards both construction forms.
 */
public abstract class AbstractElement extends ChartElement {
  public AbstractElement(Element4 ctx) {
    super(ctx);
  }
  public AbstractElement(NamedValueList fields,int lineNumber) {
    super(fields,lineNumber);
  }
  
}
