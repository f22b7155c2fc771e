/*
 * Matches two MaskBlocks at three levels: the blocks themselves as one pair, their parameter lists
 * when both blocks have one, and their direct children. Within the parameter lists, parameters are
 * paired by exact name through ContainerComparator. The elements under each paired parameter, and
 * the lists' own children, are then compared with the inherited compareCollections. Every result
 * goes into a HashSet, so equal pairs are kept once before the set becomes a MatchSet.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ContainerComparison extends MatchComparator {
    private final MaskBlock left;
    private final MaskBlock right;

    public ContainerComparison(MaskBlock left, MaskBlock right, MatchContext context) {
        super(context);
        this.left = left;
        this.right = right;
    }

    public MatchSet match(ProgressReporter logger) {
        // Establish a list as an empty result set
        Set matchSet = new HashSet();
        // The two blocks are always added as a pair, whatever they contain.
        matchSet.add(this.createMatch(left, right, logger));
        // getMaskParameters returns an Optional, and a block without a list yields null here.
        ParameterList maskList1 = (ParameterList) left.getMaskParameters().orElse(null);
        ParameterList maskList2 = (ParameterList) right.getMaskParameters().orElse(null);
        // The list step runs only when both blocks have a list; a left list against no right list
        // adds no parameter matches.
        if (maskList1 != null && maskList2 != null) {
            // Compare mask lists
            MatchSet containerMatches = matchContainers(maskList1, maskList2, logger);
            matchSet.addAll(containerMatches.getItems());
        }
        // Also process the children of the container directly
        MatchSet containedMatches = compareCollections(left.getChildren(),
                                                       right.getChildren(), logger);
        matchSet.addAll(containedMatches.getItems());
        return new MatchSet(matchSet);
    }

    private MatchSet matchContainers(ParameterList list1, ParameterList list2,
                                     ProgressReporter logger) {
        // Add the parents to the match set
        Set matchSet = new HashSet();
        // The two lists are also recorded as a pair of their own, before any of their parameters
        // are matched.
        matchSet.add(this.createMatch((Element) list1, (Element) list2, logger));
        // Copy parameters keeping their order
        LinkedHashSet params1 = new LinkedHashSet(list1.getParameters());
        // A LinkedHashSet keeps the list order for the ElementMatcher, and a parameter listed
        // twice as an equal element is kept once.
        LinkedHashSet params2 = new LinkedHashSet(list2.getParameters());
        // Compare parameters themselves
        ElementMatcher nameMatcher = new ElementMatcher(params1, params2, this.context);
        // matchExact accepts a pair only when ContainerComparator says the names are equal; there
        // is no similarity threshold.
        nameMatcher.matchExact(new ContainerComparator(), logger);
        matchSet.addAll(nameMatcher.getMatches());
        MatchSet scratchMatches = new MatchSet();
        // Compare the nodes assigned to each parameter
        for (Iterator loop = nameMatcher.getMatches().iterator(); loop.hasNext();) {
            // Only name-paired parameters get their elements compared; a parameter without a
            // partner contributes nothing here.
            ScoredMatch match = (ScoredMatch)(loop.next());
            MatchSet exprMatches = compareCollections(match.getLeft().getElements(), match.getRight().getElements(), logger);
            scratchMatches.addAllFrom(exprMatches);
        }
        matchSet.addAll(scratchMatches.getItems());
        // Compare contents of mask list
        MatchSet expressionMatches = compareCollections(list1.getChildren(), list2.getChildren(), logger);
        // The list's own children are compared apart from the per-parameter elements, and all four
        // groups share one result set.
        matchSet.addAll(expressionMatches.getItems());

        return new MatchSet(matchSet);
    }
}
