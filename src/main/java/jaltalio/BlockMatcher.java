/*
 * Matches the contents of two systems in stages and merges every stage's matches into one
 * MatchSet. diff first matches the two roots, then their ports, minus hidden and already-sided
 * ones. Next come the signals. The paired entries are then recursed into through SystemComparator,
 * and the lines around them are matched before compareGeneric runs over the merged set. Ports pass
 * through strict, iterative and loose rounds, joined so that earlier rounds win conflicts. Lines
 * are matched per direction around each paired entry, plus lines that have no neighbors at all.
 * Every stage shares the MatchContext inherited from MatchComparator.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlockMatcher extends MatchComparator {

    private static final Logger LOGGER = LoggerFactory.getLogger(BlockMatcher.class);

    private final SystemElement left;
    private final SystemElement right;

    public BlockMatcher(SystemElement left, SystemElement right, MatchContext context) {
        super(context);
        this.left = left;
        this.right = right;
    }

    public MatchSet diff(ProgressReporter progress) {
        // Match the two systems themselves.
        ScoredMatch same = createMatch(left, right, progress);

        MatchSet rootMatches = matchBlocks(
                sideEdges(left, Side.LEFT),
                sideEdges(right, Side.RIGHT),
                progress
        );

        MatchSet signalMatches = matchAnnotations(left.getSignals(), right.getSignals(), progress);

        // In special mode, take the entries marked as left from the context.
        MatchSet submatches;
        // In special mode the pairs whose contents and lines are examined come from the context's
        // left-marked entries instead of rootMatches; rootMatches still joins the result either
        // way.
        if (isSpecial()) {
            submatches = collectLeftEntries(left);
        }
        else {
            submatches = rootMatches;
        }

        // Match the contents of the matched subsystems.
        Set matchItems = new HashSet();

        // Each pair is cast to Assignment. Only pairs where both sides have content get a nested
        // SystemComparator, whose items are pooled in matchItems.
        for (ScoredMatch match : submatches) {
            Assignment left = (Assignment) match.getLeft();
            Assignment right = (Assignment) match.getRight();
            if (left.hasContent() && right.hasContent()) {
                SystemComparator inner = new SystemComparator(left, right, context);
                MatchSet innerMatches = inner.compare(progress);
                matchItems.addAll(innerMatches.getItems());
            }
        }
        // Match the edges attached to the two entries.
        MatchSet edgeMatches = matchLines(submatches, progress);

        // Join the results of all stages into one consistent match set.
        Set toMerge = new HashSet();
        toMerge.add(same);
        toMerge.addAll(rootMatches.getItems());
        toMerge.addAll(signalMatches.getItems());
        toMerge.addAll(edgeMatches.getItems());
        toMerge.addAll(matchItems);
        // A HashSet holds each equal item once, so an item found by more than one stage is merged
        // once. compareGeneric then runs over the merged set, and its matches are added on top.
        MatchSet result = new MatchSet(toMerge);
        MatchSet submatchSet = compareGeneric(result, progress);
        result.addAllFrom(submatchSet);
        return result;
    }

    /**
     * Collect the ports of the given system that are not on the given side.
     * For expandable systems, hidden ports are skipped.
     */
    private List sideEdges(SystemElement system, Side side) {
        // The assignments are copied into a new LinkedList, so the removals below change only this
        // working list, not the system's own list.
        List edges = new LinkedList(system.getAssignments());
        // Hidden ports are dropped only when the system is expandable. Entries the context already
        // marks on the given side are dropped afterwards in either case.
        if (BlockUtil.isExpandable(system)) {
            for (Iterator i = edges.iterator(); i.hasNext(); ) {
                Assignment port = (Assignment)i.next();
                if (BlockUtil.isHidden(port)) i.remove();
            }
        }
        removeSide(edges, side);
        return edges;
    }

    /**
     * Create matches for all objects marked as left.
     */
    private MatchSet collectLeftEntries(SystemElement container) {
        MatchSet result = new MatchSet();
        for (Assignment c : (List<Assignment>) container.getAssignments()) {
            // Each entry the context marks as LEFT becomes a match built from the counterpart
            // record the context holds for it.
            if (context.isOnSide(c, Side.LEFT)) {
                result.add(new ScoredMatch(context.counterpartOn(c, Side.LEFT)));
            }
        }
        return result;
    }

    private void removeSide(List edges, Side side) {
        for (Iterator i = edges.iterator(); i.hasNext(); ) {
            Assignment c = (Assignment) i.next();
            if (context.isOnSide(c, side)) {
                i.remove();
            }
        }
    }

    /**
     * Pairs the given blocks according to label.
     */
    private MatchSet matchBlocks(List leftBlocks, List rightBlocks, ProgressReporter progress) {
        // LinkedHashSet keeps the input order for the matchers while allowing the removals further
        // down.
        Set left = new LinkedHashSet(leftBlocks);
        Set right = new LinkedHashSet(rightBlocks);
        MatchSet found;
        LOGGER.debug("Comparing blocks...");
        // First round: strict MatchCriteria, with LooseCriteria as the fallback, over the full
        // pools.
        found = SetMatcher.matchSets(left, right, new MatchCriteria(this), new LooseCriteria(this), context, progress);
        CriteriaHelper assistant = new CriteriaHelper(this);
        MatchSet expanded;
        LOGGER.debug(" Comparing blocks...");
        // Second round grows the first matches iteratively until no more are added, using
        // CriteriaHelper.
        expanded = IterativeMatcher.matchUntilStable(found, assistant, context, progress);
        // Both ends of each expanded match leave the pools, so the loose round below only sees
        // blocks that are still unpaired.
        for (ScoredMatch item : expanded) {
            left.remove(item.getLeft());
            right.remove(item.getRight());
        }
        MatchSet newFound;
        LOGGER.debug("  Comparing blocks...");
        // Third and fourth rounds: loose matching on the remaining blocks, then iterative
        // expansion of those matches.
        newFound = LooseMatcher.matchRemaining(left, right, assistant, context, progress);
        MatchSet newExpanded;
        LOGGER.debug("   Comparing blocks...");
        newExpanded = IterativeMatcher.matchUntilStable(newFound, assistant, context, progress);
        // found is passed first and its items are all kept. Later rounds can only add pairs that
        // do not conflict with it.
        return joinAssociations(found, expanded, newFound, newExpanded);
    }

    private MatchSet matchLines(MatchSet localMatches, ProgressReporter progress) {
        MatchSet edgeCandidateSet = new MatchSet();
        LOGGER.debug("Comparing lines...");
        // Pairs are processed in getSortedList order. For each pair the incoming and then the
        // outgoing neighbor lines are matched and pooled.
        for (ScoredMatch item : localMatches.getSortedList()) {
            Element block1 = item.getLeft();
            Element block2 = item.getRight();
            MatchSet matchCandidate = matchDirection(block1, block2, Direction.IN, progress);
            edgeCandidateSet.addAllFrom(matchCandidate);
            matchCandidate = matchDirection(block1, block2, Direction.OUT, progress);
            edgeCandidateSet.addAllFrom(matchCandidate);
        }
        // Blocks without any neighbor are matched separately, since no pair above reaches them.
        edgeCandidateSet.addAllFrom(matchLineEndpoints(progress));
        MatchSet result = new MatchSet();
        MatchSet matches = result;
        MatchSet candidateSet = edgeCandidateSet;
        matches.addAllFrom(candidateSet);
        return result;
    }

    private MatchSet matchLineEndpoints(ProgressReporter progress) {
        // Only blocks with no neighbors are candidates. LineComparator scores them, and 0.8 is
        // passed to matchBySimilarity.
        List leftRoots = selectUnannotated(left.getBlocks());
        List rightRoots = selectUnannotated(right.getBlocks());
        ElementMatcher matcher = new ElementMatcher(leftRoots, rightRoots, context);
        Similarity similarity = new LineComparator(this);
        matcher.matchBySimilarity(similarity, 0.8f, progress);
        return new MatchSet(matcher.getMatches());
    }

    private List selectUnannotated(List blocks) {
        List result = new ArrayList();
        // Each block is cast to Line, so a non-Line element in the list raises ClassCastException.
        for (Line block : (List<Line>) blocks) {
            if (Edge.neighborsOfElement(block).isEmpty()) {
                result.add(block);
            }
        }
        return result;
    }

    private MatchSet matchDirection(Element block1, Element block2, Direction direction, ProgressReporter progress) {
        // The neighbor sets in the given direction are compared with EndpointComparator, and 0.6
        // is passed to matchBySimilarity.
        Set leftLines = Edge.neighborsByKindElement(block1, direction);
        Set rightLines = Edge.neighborsByKindElement(block2, direction);
        ElementMatcher matcher = new ElementMatcher(leftLines, rightLines, context);
        Similarity similarity = new EndpointComparator(this);
        matcher.matchBySimilarity(similarity, 0.6f, progress);
        return new MatchSet(matcher.getMatches());
    }

    private MatchSet matchAnnotations(List left, List right, ProgressReporter progress) {
        LOGGER.debug("Comparing annotations...");
        // Signals are paired by AnnotationSimilarity, with 0.6 passed to matchBySimilarity.
        ElementMatcher matcher = new ElementMatcher(left, right, context);
        Similarity proximity = new AnnotationSimilarity(this);
        matcher.matchBySimilarity(proximity, 0.6f, progress);
        return new MatchSet(matcher.getMatches());
    }

    private MatchSet joinAssociations(MatchSet... parts) {
        // With no parts the result is empty. Every item of the first part is kept. An item of a
        // later part is added only if containsConflict reports no clash with what is already in
        // the result; otherwise it is logged and dropped.
        if (parts.length == 0) return new MatchSet();

        MatchSet result = new MatchSet();
        for (ScoredMatch item : parts[0]) {
            result.add(item);
        }
        for (int i = 1; i < parts.length; i++) {
            for (ScoredMatch item : parts[i]) {
                if (result.containsConflict(item)) {
                    LOGGER.error("Conflict found while joining associations.");
                }
                else {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * If the two blocks have labels, do they have the same label?
     */
    public boolean haveSameLabel(Assignment block1, Assignment block2) {
        // Returns false when either block lacks a label, and also when labelOf finds no value for
        // the first block.
        if (BlockUtil.hasLabel(block1) && BlockUtil.hasLabel(block2)) {
            String label1 = labelOf(block1);
            String label2 = labelOf(block2);
            return label1 != null && label1.equals(label2);
        }
        return false;
    }

    private String labelOf(Assignment block) {
        // The label is the string value of the first interface list that has an element. Lists
        // without one are passed over, and null comes back when none has one.
        for (ListData sublist : (Collection<ListData>) block.getListDataList()) {
            if (sublist.isInterfaceList()) {
                NamedValue value = sublist.getElement();
                if (value != null) {
                    return value.getValue().asString();
                }
            }
        }
        return null;
    }
}
