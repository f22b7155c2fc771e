/*
 * Gives each node a negative id from a shared static counter: -1, then -2 and so on, until
 * resetIds restarts it at -1.
 */
package jaltalio;

public abstract class NumberedNode extends ChartElement {
  private final int id;
  private static int nextId=-1;
  public NumberedNode(ParsedSection ctx) {
    super(ctx);
    this.id=allocateId();
  }
  public int getId() {
    return this.id;
  }
  private static int allocateId() {
    return nextId--;
  }
  public static void resetIds() {
    nextId=-1;
  }
}
