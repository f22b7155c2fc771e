/*
 * Pairs elements of two models by similarity and then follows matched parents down into their
 * children. The three protected matchers each run an ElementMatcher over two collections with a
 * method, field or constructor comparator at threshold 0.75, then wrap its matches in a MatchSet.
 * matchChildren takes pairs that are already matched and, where both sides have child nodes, pairs
 * those children by equal section name. It then recurses through every child pair whose sides both
 * have content, so matches from all levels end up in one flat MatchSet. SystemComparison calls
 * these with a machine's collections.
 */
package jaltalio;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractComparison extends MatchComparator {

    public AbstractComparison(MatchContext context) {
        super(context);
    }

    protected MatchSet matchMethods(Collection left, Collection right, ProgressReporter logger) {
        ElementMatcher fm = new ElementMatcher(left, right, this.context);
        // The three matchers differ only in the comparator passed; all share the 0.75 threshold,
        // so changing it here leaves the other two unchanged.
        fm.matchBySimilarity(new MethodComparator(), 0.75f, logger);
        return new MatchSet(fm.getMatches());
    }

    protected MatchSet matchFields(Collection left, Collection right, ProgressReporter logger) {
        ElementMatcher fm = new ElementMatcher(left, right, this.context);
        fm.matchBySimilarity(new FieldComparator(), 0.75f, logger);
        return new MatchSet(fm.getMatches());
    }

    protected MatchSet matchConstructors(Collection left, Collection right, ProgressReporter logger) {
        ElementMatcher fm = new ElementMatcher(left, right, this.context);
        fm.matchBySimilarity(new ConstructorComparator(), 0.75f, logger);
        return new MatchSet(fm.getMatches());
    }

    public MatchSet matchChildren(MatchSet matchSet, ProgressReporter logger) {
        // Starts empty: the parent pairs themselves are not copied into the result, only the
        // matches found beneath them.
        MatchSet processed = new MatchSet();
        for (ScoredMatch pair : (Iterable<ScoredMatch>) matchSet) {
            // Every matched element must be a StateflowObject, or the cast throws.
            StateflowObject sourceParent = (StateflowObject) pair.getLeft();
            StateflowObject targetParent = (StateflowObject) pair.getRight();
            // A pair adds nothing when either side has no child nodes; for example, a parent with
            // children matched to a leaf is skipped.
            if (sourceParent.hasChildNodes() && targetParent.hasChildNodes()) {
                MatchSet nested = matchNested(sourceParent.getChildNodes(), targetParent.getChildNodes(), logger);
                processed.addAllFrom(nested);
            }
        }
        return processed;
    }

    private MatchSet matchNested(Collection left, Collection right, ProgressReporter logger) {
        // Set up word matcher
        ElementMatcher wordMatcher = new ElementMatcher(left, right, this.context);
        // The comparator returns only 0 or 1, so threshold 1.0 accepts only children whose section
        // names are equal.
        wordMatcher.matchBySimilarity(new SectionNameComparator(), 1.0f, logger);
        // Compare content
        Set matches = wordMatcher.getMatches();
        // Deeper matches are gathered here and added after the loop, because adding to matches
        // while it is being iterated would break the iteration.
        Set scratchSet = new HashSet();
        for (ScoredMatch pair : (Set<ScoredMatch>) matches) {
            GenericElement source = (GenericElement) pair.getLeft();
            GenericElement target = (GenericElement) pair.getRight();
            // Recursion goes one level down per matched pair and stops where either side has no
            // content, so along each path it reaches no deeper than the shallower tree.
            if (source.hasContent() && target.hasContent()) {
                MatchSet nested = matchNested(source.getElements(), target.getElements(), logger);
                scratchSet.addAll(nested.getItems());
            }
        }
        // Add the nested matches
        matches.addAll(scratchSet);
        return new MatchSet(matches);
    }
}
