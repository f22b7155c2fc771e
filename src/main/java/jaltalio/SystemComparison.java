/*
 * Compares two Machines. Their data, events and outputs are each paired by similarity at threshold
 * 0.75, using the method, field and function comparators, optionally together with a pair for the
 * two machines themselves. matchChildren then extends all collected pairs down into their child
 * nodes. matchCharts separately pairs the charts of two StateflowCharts one-to-one by equal name,
 * skipping charts the context already marks as matched, and passes each pair to a ChartComparator.
 */
package jaltalio;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class SystemComparison extends AbstractComparison {

    private final Machine left;
    private final Machine right;

    private boolean rootMatchEnabled = true;

    public SystemComparison(Machine left, Machine right, MatchContext context) {
        super(context);
        this.left = left;
        this.right = right;
    }

    public MatchSet match(ProgressReporter logger) {
        logger.end();
        // Compare elements one type at a time
        MatchSet fMatches = matchMethods(left.getData(), right.getData(), logger);
        // Each collection is paired only against the same collection on the other side, so an
        // event is never matched with an output.
        MatchSet fieldMatches = matchFields(left.getEvents(), right.getEvents(), logger);
        MatchSet nameMatches = matchFunctions(left.getOutputs(), right.getOutputs(), logger);
        // Construct a list containing all matched pairs
        Set matchSet = new HashSet();
        // When enabled, the two machines are added as a pair, and that pair is then also among the
        // parents handed to matchChildren.
        if (this.rootMatchEnabled) {
            matchSet.add(createMatch(left, right, logger));
        }
        matchSet.addAll(fMatches.getItems());
        matchSet.addAll(fieldMatches.getItems());
        matchSet.addAll(nameMatches.getItems());
        // Expand each matched pair to include their children
        matchSet.addAll(matchChildren(new MatchSet(matchSet), logger).getItems());
        // Holds the typed pairs, the optional root pair and the child pairs that matchChildren
        // derived from all of them, with equal pairs kept once by the HashSet.
        return new MatchSet(matchSet);
    }

    private MatchSet matchFunctions(Collection left, Collection right, ProgressReporter logger) {
        ElementMatcher matcher = new ElementMatcher(left, right, context);
        matcher.matchBySimilarity(new FunctionComparator(), 0.75f, logger);
        return new MatchSet(matcher.getMatches());
    }

    /**
     * Pairs the charts of the two machines that are not matched yet by equal name and compares
     * each pair; charts reached through their chart blocks are matched there already.
     */
    public MatchSet matchCharts(StateflowChart left, StateflowChart right, ProgressReporter logger) {
        MatchSet result = new MatchSet();
        // Right charts already paired in this call, so that each right chart is used at most once.
        Set taken = new HashSet();
        for (Chart chartL : (Collection<Chart>) left.getCharts()) {
            if (context.isMatched(chartL, Side.LEFT)) {
                continue;
            }
            for (Chart chartR : (Collection<Chart>) right.getCharts()) {
                // Names are compared with valuesEqual; a right chart already matched in the
                // context is skipped just like a taken one.
                if (!taken.contains(chartR) && !context.isMatched(chartR, Side.RIGHT)
                        && ComparatorBase.valuesEqual(chartL.getNameProperty(), chartR.getNameProperty())) {
                    taken.add(chartR);
                    result.addAllFrom(new ChartComparator(chartL, chartR, context).compareCharts(logger));
                    // Only the first free right chart with an equal name is used. For left charts
                    // A and B against right charts A and A, left A takes the first right A, and B
                    // finds no partner.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Turning this off before match leaves the machine pair out of the result and out of the
     * parents passed to matchChildren.
     */
    public void setRootMatchEnabled(boolean rootMatchEnabled) {
        this.rootMatchEnabled = rootMatchEnabled;
    }

}
