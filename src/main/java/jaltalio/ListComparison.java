/*
 * Matches two node lists as a whole by handing both, stored at construction, to the inherited
 * compareCollections when match is called.
 */
package jaltalio;

import java.util.ArrayList;

public class ListComparison extends MatchComparator {

    private final ArrayList leftNodes;
    private final ArrayList rightNodes;

    public ListComparison(ArrayList leftNodes,
                          ArrayList rightNodes,
                          MatchContext context) {
        super(context);
        this.leftNodes = leftNodes;
        this.rightNodes = rightNodes;
    }

    public MatchSet match(ProgressReporter logger) {
        return this.compareCollections(leftNodes, rightNodes, logger);
    }

}
