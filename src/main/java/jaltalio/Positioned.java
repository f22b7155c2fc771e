package jaltalio;

/**
 * Gives access to a child named "position".
 */
public interface Positioned extends Container2 {
  public default NamedValue getPosition() {
    return this.findChild("position");
  }
}
