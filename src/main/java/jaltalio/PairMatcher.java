/*
 * Finds new matches among the neighbours of matches already found. For each given pair, it
 * collects the inputs of the source and target, then their outputs. Children already matched on
 * their side are dropped, and every remaining left/right pairing that scores at least 0.6 becomes
 * a ScoredMatch linked back to the pair that led to it. For Assignment nodes, the context-aware
 * score is tried only when both nodes have the same inputs or outputs, and it must also pass a
 * neighbour check; otherwise the plain comparator score decides. Results from all pairs build up
 * in one result set.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PairMatcher {

    private static final Logger LOGGER = LoggerFactory.getLogger(PairMatcher.class);

    /**
     * Shared by every matchPairs call on this instance, so results accumulate; IterativeMatcher
     * therefore builds a new PairMatcher for each round.
     */
    protected final MatchSet result = new MatchSet();

    protected final MatchContext context;

    public PairMatcher(MatchContext context) {
        this.context = context;
    }

    /** Iterates over a set of source-to-target matches and returns a set of new
     * matches, resulting from the inputs and outputs of the source and target. */
    public MatchSet matchPairs(ContextComparator comparator, MatchSet sourceSet, ProgressReporter logger) {
        for (Iterator loop = sourceSet.iterator(); loop.hasNext();) {
            logger.end();
            ScoredMatch match = (ScoredMatch) loop.next();
            MatchSet matchSet = matchPair(match, comparator);
            // removeConflicts runs on each pair's candidates before they are merged, and again on
            // the merged result below, because candidates from different pairs can overlap.
            matchSet.removeConflicts();
            result.addAllFrom(matchSet);
        }
        result.removeConflicts();
        return result;
    }

    private MatchSet matchPair(ScoredMatch sourceMatch, ContextComparator comparator) {
        MatchSet workSet = new MatchSet();

        Element sourceNode = sourceMatch.getLeft();
        Element targetNode = sourceMatch.getRight();

        // Compare the inputs of each node
        boolean sameInputs = (!(sourceNode instanceof Assignment)
            || SimilarityUtils.sameInputs((Assignment) sourceNode, (Assignment) targetNode));
        // sameInputs is true for any non-Assignment source. For an Assignment source the target is
        // cast as well, so it must then also be an Assignment. When sameInputs is false,
        // addCandidates skips the in-context score.
        addCandidates(comparator, workSet,
            sourceNode, targetNode,
            SimilarityUtils.getRelatedFiltered(sourceNode, Direction.IN),
            SimilarityUtils.getRelatedFiltered(targetNode, Direction.IN),
            sourceMatch,
            sameInputs, Direction.IN);

        // Compare the outputs of each node
        boolean sameOutputs = !(sourceNode instanceof Assignment)
            || SimilarityUtils.sameOutputs((Assignment) sourceNode, (Assignment) targetNode);
        // Outputs are handled like inputs, with their own sameOutputs flag, and they add to the
        // same workSet.
        addCandidates(comparator, workSet,
            sourceNode, targetNode,
            SimilarityUtils.getRelatedFiltered(sourceNode, Direction.OUT),
            SimilarityUtils.getRelatedFiltered(targetNode, Direction.OUT),
            sourceMatch,
            sameOutputs, Direction.OUT);

        return workSet;
    }

    private void addCandidates(ContextComparator comparator, MatchSet workSet,
                               Element sourceNode, Element targetNode, Set sourceSet, Set targetSet,
                               ScoredMatch sourceMatch, boolean sameNeighbours, Direction direction) {
        // Right-side children already matched are filtered out once, before the loop; left-side
        // children are checked one by one below.
        Set rightTarget = removeMatched(targetSet, Side.RIGHT);
        for (Iterator searchMore1 = sourceSet.iterator(); searchMore1.hasNext();) {
            Element leftChild = (Element) searchMore1.next();
            // A left child matched in the context is never paired again here, though one unmatched
            // left child can still gain several candidate pairs in the inner loop.
            if (context.isMatched(leftChild, Side.LEFT)) {
                // Skip matched children
                continue;
            }
            for (Iterator searchMore2 = rightTarget.iterator(); searchMore2.hasNext();) {
                Element rightChild = (Element) searchMore2.next();
                Float score = null;
                // Example: an in-context score of 0.7 with compatible neighbours is used as is. If
                // the neighbours are incompatible, the plain compare decides, so 0.65 is kept and
                // 0.5 gives no candidate.
                float absolute = sameNeighbours
                    ? comparator.compareInContext(sourceNode, targetNode, leftChild, rightChild)
                    : 0f;
                if (absolute >= 0.6f && hasCompatibleNeighbours(leftChild, rightChild, direction)) {
                    score = absolute;
                } else {
                    // This fallback also covers every case where sameNeighbours is false, since
                    // absolute is then 0.
                    float compare = comparator.compare(leftChild, rightChild);
                    if (compare >= 0.6f) {
                        score = compare;
                    }
                }
                if (score != null) {
                    // Each candidate records sourceMatch, the pair whose neighbours produced it.
                    workSet.add(new ScoredMatch(leftChild, rightChild, score.floatValue(), sourceMatch));
                }
            }
        }
    }

    private boolean hasCompatibleNeighbours(Element sourceNode, Element targetNode, Direction direction) {
        // The check applies only when both children are Assignments and both have neighbours in
        // the given direction; in any other case it passes.
        if (sourceNode instanceof Assignment && targetNode instanceof Assignment) {
            Set sourceNeighbours = SimilarityUtils.getRelated(sourceNode, direction);
            Set targetNeighbours = SimilarityUtils.getRelated(targetNode, direction);
            if (!sourceNeighbours.isEmpty() && !targetNeighbours.isEmpty()) {
                return SimilarityUtils.hasEnoughMatches(sourceNeighbours, targetNeighbours, 1, true, context);
            }
        }
        // If no assignments, this cannot apply
        return true;
    }


    /**
     * Returns the input set itself when nothing in it is matched, and a new set otherwise; for
     * example, {a, b, c} with b matched gives a new {a, c}.
     */
    private Set removeMatched(Set items, Side side) {
        HashSet matched = null;
        for (Iterator set = items.iterator(); set.hasNext();) {
            Element item = (Element) set.next();
            if (context.isMatched(item, side)) {
                // Collect already-matched children
                if (matched == null) matched = new HashSet();
                matched.add(item);
            }
        }
        if (matched != null) {
            HashSet remaining = new HashSet(items);
            remaining.removeAll(matched);
            return remaining;
        } else {
            return items;
        }
    }


}
