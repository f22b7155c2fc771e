/*
 * Element that applies itself to a map of options and may fail with FormatException.
 */
package jaltalio;

import java.util.Map;

public interface ParameterApplier extends Element3 {
  public void apply(Map options) throws FormatException;
}
