/*
 * Element that looks up a parameter value by name.
 */
package jaltalio;

public interface PropertyLookup extends Element3 {
  public NamedValue findParameter(String name);
}
