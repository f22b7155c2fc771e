/*
 * Read-only view of a parsed document: its model context, root format, name and whether it is a
 * chart.
 */
package jaltalio;

public interface Document {
    NodeContext getModel();
    String getName() throws FormatException;
    ModelFormat getRoot();
    boolean isChart();
}
