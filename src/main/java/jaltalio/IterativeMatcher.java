/*
 * Spreads matches outward level by level. Each round asks a fresh PairMatcher for the neighbour
 * matches of the previous round's pairs and records them in the context. It repeats until a round
 * finds nothing, then returns all rounds' matches together.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Set;

public final class IterativeMatcher {

    public static MatchSet matchUntilStable(MatchSet remaining,
                                            ContextComparator comparator, MatchContext context,
                                            ProgressReporter logger) {
        MatchSet fMatches;
        Set masterSet = new HashSet();
        while (!(remaining.isEmpty())) {
            // Match the neighbours of the current level
            fMatches = new PairMatcher(context).matchPairs(comparator, remaining, logger);
            // Record the new matches in the context
            fMatches.assignAll(context);
            logger.setMax(2 * fMatches.size());
            masterSet.addAll(fMatches.getItems());
            // The new matches become the next round's seeds; the loop ends only when a round
            // returns an empty set.
            remaining = fMatches;
        }
        return new MatchSet(masterSet);
    }

}
