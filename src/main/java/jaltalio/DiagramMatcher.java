/*
 * Matches the contents of two state containers and recurses into matched containers and charts.
 * diff first pairs data, events, messages, states and junctions, each by its own similarity and
 * cutoff. States, junctions and endpoints of uniquely labeled transitions seed an iterative
 * expansion with TransitionComparator. Each matched container pair with content gets a nested
 * DiagramMatcher on the same context. Unlinked atomic subchart and box pairs have their inner
 * charts compared by ChartComparator. Ports follow, then the transitions around the matched
 * elements, including unattached ones and sub-transitions. All of these are merged, and
 * matchChildren adds its matches last.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the comparison of two diagrams or subcharts.
 */
public final class DiagramMatcher extends AbstractComparison {
    /**
     * Package-visible so that NodeSimilarity can log through it.
     */
    static final Logger LOGGER = LoggerFactory.getLogger(DiagramMatcher.class);

    private final StateContainer left;
    private final StateContainer right;

    public DiagramMatcher(StateContainer left, StateContainer right, MatchContext context) {
        super(context);
        this.left = left;
        this.right = right;
    }

    public MatchSet diff(ProgressReporter progress) {
        progress.end();
        // These five collections are matched independently, each with its own similarity. Only the
        // state and junction matches seed the expansion below.
        MatchSet leftSub = matchMethods(left.getData(), right.getData(), progress);
        MatchSet leftData = matchFields(left.getEvents(), right.getEvents(), progress);
        MatchSet rightSub = matchConstructors(left.getMessages(), right.getMessages(), progress);
        MatchSet leftStates = matchSegments(left.getStates(), right.getStates(), progress);
        MatchSet leftReal = matchNested(left.getJunctions(), right.getJunctions(), progress);

        MatchSet combined = new MatchSet(); // initial match set
        combined.addAllFrom(leftStates);
        combined.addAllFrom(leftReal);
        // The endpoints of transitions whose labels match uniquely join the seeds, so the
        // expansion can start from them.
        combined.addAllFrom(matchTopLevelNodes(progress));

        // Expand the initial matches with the transition comparator.
        MatchSet expanded = IterativeMatcher.matchUntilStable(
                combined,
                new TransitionComparator(this),
                this.context,
                progress
        );

        // The union of seeds and expanded matches drives the recursion below and, outside special
        // mode, the transition matching.
        MatchSet matches = new MatchSet();
        matches.addAllFrom(combined);
        matches.addAllFrom(expanded);

        // Traverse the children of the matched elements
        Set chartMatches = new HashSet();
        for (ScoredMatch item : matches){
            Element itemLeft = item.getLeft();
            Element itemRight = item.getRight();

            // Only pairs where both sides are StateContainers are examined. Recursion happens only
            // when both have content, and each nested DiagramMatcher shares this context.
            if (itemLeft instanceof StateContainer && itemRight instanceof StateContainer) {
                StateContainer leftContainer = (StateContainer) itemLeft;
                StateContainer rightContainer = (StateContainer) itemRight;

                if (leftContainer.hasContent() && rightContainer.hasContent()) {
                    // Match the contents of both containers
                    DiagramMatcher nestedComparison = new DiagramMatcher(leftContainer, rightContainer, this.context);
                    MatchSet nestedMatches = nestedComparison.diff(progress);
                    chartMatches.addAll(nestedMatches.getItems());
                }

                // Compare the inner charts of atomic subcharts and atomic boxes
                if ((itemLeft instanceof AtomicSubchart && itemRight instanceof AtomicSubchart )||
                        (itemLeft instanceof AtomicBox && itemRight instanceof AtomicBox)){
                    ChartOwner leftOwner = (ChartOwner) itemLeft;
                    ChartOwner rightOwner = (ChartOwner) itemRight;

                    if (!leftOwner.isLinked() && !rightOwner.isLinked()){
                        Assignment leftAssignment = leftOwner.getInnerChart();
                        Assignment rightAssignment = rightOwner.getInnerChart();

                        createMatch(leftAssignment, rightAssignment, progress);

                        Chart leftChart = leftAssignment.getMaskObject();
                        Chart rightChart = rightAssignment.getMaskObject();

                        if (leftChart != null && rightChart != null) {
                            ChartComparator chartComparator = new ChartComparator(leftChart, rightChart, context);
                            MatchSet chartMatchSet = chartComparator.compareCharts(progress);
                            chartMatches.addAll(chartMatchSet.getItems());
                        } else {
                            LOGGER.error("Null chart for unlinked Atomic Subchar found.");
                        }
                    }
                }
            }
        }

        // Compare the ports
        MatchSet rightStates = matchStates(left.getPorts(), right.getPorts(), progress);


        MatchSet transitionMatches;
        // In special mode the transition matching starts from the context's left-marked states,
        // junctions and ports instead of the matches found here.
        if (isSpecial()) {
            // Create edge matches from context
            transitionMatches = new MatchSet();
            collectLeftEdges(transitionMatches, left);
        } else {
            transitionMatches = matches;
        }

        // Match all simple lines attached to the matches found
        MatchSet edgeMatches = matchLineAssociations(transitionMatches, progress);

        // Data, events, messages, states, junctions, ports and transitions are pooled in a HashSet
        // before the result set is built.
        Set matchItems = new HashSet();
        matchItems.addAll(leftSub.getItems());
        matchItems.addAll(leftData.getItems());
        matchItems.addAll(rightSub.getItems());
        matchItems.addAll(matches.getItems());
        matchItems.addAll(rightStates.getItems());
        matchItems.addAll(edgeMatches.getItems());

        // matchChildren runs over the merged result, and its matches are added to it.
        MatchSet result = new MatchSet(matchItems);
        MatchSet childMatches = matchChildren(result, progress);
        result.addAllFrom(childMatches);
        matchItems.addAll(chartMatches);
        return result;
    }

    /**
     * Pairs the transitions of both containers that have the same unique label
     * and matches their endpoints.
     * @param progress Progress reporting object
     * @return MatchSet of the matches that were found
     */
    private MatchSet matchTopLevelNodes(ProgressReporter progress){
        MatchSet matches = new MatchSet();
        for (Transition nodeLeft : (Collection<Transition>) left.getTransitions()){
            NamedValue labelLeft = nodeLeft.getLabelString();
            if(labelLeft == null){
                continue;
            }
            // Match top level nodes by label
            for (Transition nodeRight : (Collection<Transition>) right.getTransitions()){
                NamedValue labelRight = nodeRight.getLabelString();
                if (labelRight == null){
                    continue;
                }
                // Labels are compared by exact string equality. The first right transition with
                // the same label, where both labels are unique within their parents, is used, and
                // then the scan moves on to the next left transition. A same-label right
                // transition that fails the uniqueness test does not stop the scan.
                if (labelLeft.getValue().asString().equals(labelRight.getValue().asString())) {
                    // We have a set of matching top level nodes
                    if (NodeSimilarity.bothHaveUniqueNames(nodeLeft, nodeRight)) {
                        MatchSet nodeMatches = matchNodePair(nodeLeft, nodeRight, progress);
                        matches.addAllFrom(nodeMatches);
                        break;
                    }
                }
            }
        }
        return matches;
    }

    /**
     * Given two matching transitions, match their attached elements and add them together
     * @param leftNode Transition instance on the left
     * @param rightNode Transition instance on the right
     * @param progress Progress reporting object
     * @return MatchSet with the results of the comparison
     */
    private MatchSet matchNodePair(Transition leftNode, Transition rightNode, ProgressReporter progress){
        MatchSet matchSet = new MatchSet();

        Element leftSrc = leftNode.getSource();
        Element leftDst = leftNode.getDestination();
        Element rightSrc = rightNode.getSource();
        Element rightDst = rightNode.getDestination();

        boolean matchSrc = false;
        boolean matchDst = false;
        // With all four endpoints known, they pair only if the source-to-destination vector is the
        // same on both sides, compared with Point2D.equals. For example, left (10,20)→(50,20) and
        // right (110,80)→(150,80) both give (40,0). Each endpoint pair must then also share a
        // kind.
        if (leftSrc != null && rightSrc != null && leftDst != null && rightDst != null){
            // Verify the shift in location is the same between both lines on their src and dst nodes
            Point2D leftVector = this.displacement(leftSrc, leftDst);
            Point2D rightVector = this.displacement(rightSrc, rightDst);

            if (leftVector.equals(rightVector)) {
                if (SimilarityBase.sameKind(leftSrc, rightSrc)){
                    matchSrc = true;
                }
                if (SimilarityBase.sameKind(leftDst, rightDst)) {
                    matchDst = true;
                }
            }
        }
        else if (leftSrc != null && rightSrc != null){
            if (SimilarityBase.sameKind(leftSrc, rightSrc)) {
                matchSrc = true;
            }
        }
        else if (leftDst != null && rightDst != null){
            if (SimilarityBase.sameKind(leftDst, rightDst)){
                matchDst = true;
            }
        }

        // An endpoint the context already records on its own side is not matched again. The same
        // rule is applied to the destinations below.
        if (matchSrc && !(context.isOnSide(leftSrc, Side.LEFT) || context.isOnSide(rightSrc, Side.RIGHT))) {
            ScoredMatch match = createMatch(leftSrc, rightSrc, progress);
            matchSet.add(match);
        }
        if (matchDst && !(context.isOnSide(leftDst, Side.LEFT) || context.isOnSide(rightDst, Side.RIGHT))) {
            ScoredMatch match = createMatch(leftDst, rightDst, progress);
            matchSet.add(match);
        }
        return matchSet;
    }

    /**
     * Create matches for all states, junctions and ports of the given container that are
     * marked as left, descending recursively into the states.
     * @param result MatchSet where the matches will be stored
     * @param source StateContainer which we want to collect the matches from.
     */
    private void collectLeftEdges(MatchSet result, StateContainer source) {
        // Recursion descends only into states marked LEFT. Junctions and ports are collected from
        // each visited level.
        for (State element : (Collection<State>) source.getStates()) {
            if (context.isOnSide(element, Side.LEFT)) {
                result.add(new ScoredMatch(context.counterpartOn(element, Side.LEFT)));
                collectLeftEdges(result, element);
            }
        }
        for (Junction element : (Collection<Junction>) source.getJunctions()) {
            if (context.isOnSide(element, Side.LEFT)) {
                result.add(new ScoredMatch(context.counterpartOn(element, Side.LEFT)));
            }
        }
        for (EntryExitPort section : (Collection<EntryExitPort>) source.getPorts()) {
            if (context.isOnSide(section, Side.LEFT)) {
                result.add(new ScoredMatch(context.counterpartOn(section, Side.LEFT)));
            }
        }
    }

    private MatchSet matchLineAssociations(MatchSet toAssociate, ProgressReporter progress) {
        MatchSet edgeMatches = new MatchSet();
        // The neighbors of each pair are matched in getSortedList order, incoming and then
        // outgoing.
        for (ScoredMatch item : toAssociate.getSortedList()) {
            Element left = item.getLeft();
            Element right = item.getRight();
            edgeMatches.addAllFrom(matchDirection(left, right, Direction.IN, progress));
            edgeMatches.addAllFrom(matchDirection(left, right, Direction.OUT, progress));
        }

        // Match transitions without neighbours
        edgeMatches.addAll(matchRootNodes(progress));

        // Match children features if present
        MatchSet childMatches = matchChildFeatures(edgeMatches, progress);
        // Child matches come from the whole edge set, including the unattached-transition matches
        // added just above.
        edgeMatches.addAllFrom(childMatches);

        return edgeMatches;
    }

    private Set matchRootNodes(ProgressReporter progress) {
        // Transitions with no neighbors are paired by ContextNodeSimilarity, which checks tags but
        // not endpoints. 0.8 is passed to matchBySimilarity.
        List leftRoots = selectUnannotated(left.getTransitions());
        List rightRoot = selectUnannotated(right.getTransitions());

        ElementMatcher transitionMatcher = new ElementMatcher(leftRoots, rightRoot, context);
        Similarity nodeSimilarity = new ContextNodeSimilarity(this, context);
        transitionMatcher.matchBySimilarity(nodeSimilarity, 0.8f, progress);
        return transitionMatcher.getMatches();
    }

    private List selectUnannotated(Collection source) {
        List result = new ArrayList();
        // Every element is cast to Transition.
        for (Transition nd : (Collection<Transition>) source) {
            if (Edge.neighborsOfElement(nd).isEmpty()) {
                result.add(nd);
            }
        }
        return result;
    }

    private MatchSet matchChildFeatures(MatchSet autoMatches, ProgressReporter progress) {
        MatchSet childMatches = new MatchSet();
        for (ScoredMatch item : autoMatches) {
            Element its1 = item.getLeft();
            Element its2 = item.getRight();
            // Only pairs where both sides are SuperTransitions are opened. Each left child is
            // paired with the first right child, in iteration order, whose endpoints match, and
            // the inner loop stops there.
            if (its1 instanceof SuperTransition && its2 instanceof SuperTransition) {
                SuperTransition super1 = (SuperTransition) its1;
                SuperTransition super2 = (SuperTransition) its2;
                for (SubTransition child1 : (Collection<SubTransition>) super1.getSubTransitions()) {
                    for (SubTransition child2 : (Collection<SubTransition>) super2.getSubTransitions()) {
                        NodeSimilarity comparison = new NodeSimilarity(context);
                        if (comparison.haveSameEndpoints(child1, child2)) {
                            childMatches.add(createMatch(child1, child2, progress));
                            break;
                        }
                    }
                }
            }
        }
        return childMatches;
    }

    private MatchSet matchDirection(Element left, Element right, Direction direction, ProgressReporter progress) {
        Set leftNeighbors = Edge.neighborsByKindElement(left, direction);
        Set rightNeighbors = Edge.neighborsByKindElement(right, direction);

        // Attached SubTransitions are removed from both neighbor sets before scoring.
        pruneUnmatchable(leftNeighbors);
        pruneUnmatchable(rightNeighbors);

        ElementMatcher matcher = new ElementMatcher(leftNeighbors, rightNeighbors, context);

        Similarity lineSimilarity = new NodeSimilarity(context);
        // 0.75 equals the floor that NodeSimilarity.compare returns for any pair whose tag and
        // endpoints agree and whose sub-scores are non-negative.
        matcher.matchBySimilarity(lineSimilarity, 0.75f, progress);
        return new MatchSet(matcher.getMatches());
    }

    /**
     * Remove the SubTransitions that are not unattached from the set of neighbours
     * @param neighbors set with elements that might be removed
     */
    private void pruneUnmatchable(Set neighbors) {
        // Every element is cast to Transition. Removal goes through the iterator, so the set can
        // be changed while it is walked.
        for (Iterator i = neighbors.iterator();  i.hasNext(); ) {
            Transition element = (Transition) i.next();
            if (element instanceof SubTransition && !((SubTransition) element).isUnattached())
                i.remove();
        }
    }

    private MatchSet matchNested(Collection leftChildren, Collection rightChildren, ProgressReporter progress) {
        // Applied to the junctions: ConnectorSimilarity, with 0.79 passed to matchBySimilarity.
        ElementMatcher connectorElementMatcher = new ElementMatcher(leftChildren, rightChildren, context);
        Similarity connectorSimilarity = new ConnectorSimilarity(this);
        connectorElementMatcher.matchBySimilarity(connectorSimilarity, 0.79f, progress);
        return new MatchSet(connectorElementMatcher.getMatches());
    }

    private MatchSet matchStates(Collection leftUncles, Collection rightUncles, ProgressReporter progress) {
        // Applied to the ports: StateSimilarity, with 0.79 passed to matchBySimilarity.
        ElementMatcher stateMatcher = new ElementMatcher(leftUncles, rightUncles, context);

        Similarity stateSimilarity = new StateSimilarity(this);
        stateMatcher.matchBySimilarity(stateSimilarity, 0.79f, progress);
        return new MatchSet(stateMatcher.getMatches());
    }

    private MatchSet matchSegments(Collection leftSiblings, Collection rightSiblings, ProgressReporter progress) {
        // Applied to the states: ElementSimilarity, with 0.7 passed to matchBySimilarity.
        ElementMatcher segmentMatcher = new ElementMatcher(leftSiblings, rightSiblings, context);
        Similarity segmentSimilarity = new ElementSimilarity(this);
        segmentMatcher.matchBySimilarity(segmentSimilarity, 0.7f, progress);
        return new MatchSet(segmentMatcher.getMatches());
    }

    /**
     * Get the difference between the position coordinates of two elements
     */
    private Point2D displacement(Element source, Element target) {
        Point2D leftPosition = position(source);
        Point2D rightPosition = position(target);
        // The result is target minus source, so swapping the arguments flips its sign.
        double x = rightPosition.getX() - leftPosition.getX();
        double y = rightPosition.getY() - leftPosition.getY();
        return new Point2D(x, y);
    }

    private Point2D position(Element source) {
        // The element must be Positioned, and its position an IntArrayValue with at least two
        // entries read as x then y. Otherwise a cast or index error is thrown.
        IntArrayValue value = (IntArrayValue) ((Positioned)source).getPosition().getValue();
        return new Point2D(value.values[0].doubleValue(), value.values[1].doubleValue());
    }
}
