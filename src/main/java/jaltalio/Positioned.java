/*
 * Stateflow object whose position is read through findChild("position").
 */
package jaltalio;

public interface Positioned extends StateflowObject {
  public default NamedValue getPosition() {
    return this.findChild("position");
  }
}
