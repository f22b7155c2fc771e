/*
 * Pairs elements of a left and a right collection under several strategies and records the pairs
 * in one set that grows across calls. Exact, unique-criteria and greedy-criteria matching remove
 * paired elements from the collections and mark them matched. Similarity matching only records
 * each pair and marks its parent. Every strategy except exact matching first skips elements the
 * shared context already marks as matched. Because the removing runs shrink the collections, the
 * order of calls decides what later runs can still pair.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class ElementMatcher {


    private final Collection left;
    private final Collection right;
    /**
     * Insertion-ordered, so matches come back in the order they were made.
     */
    private final Set matches = new LinkedHashSet();
    private final MatchContext context;

    public ElementMatcher(Collection left, Collection right, MatchContext context) {
        this.left = left;
        this.right = right;
        this.context = context;
    }

    /**
     * For each left element, takes the first right element the name matcher accepts, removes both
     * through their iterators and records the match with the matcher's fixed score, so the
     * collections must support iterator removal. A right element taken earlier is already gone, so
     * each element pairs at most once and scan order settles ties.
     */
    public void matchExact(NameMatcher jq1, ProgressReporter p1) {
        Iterator iterator = left.iterator();
        while ( iterator.hasNext() ) {
            p1.end();
            Element e = (Element)iterator.next();
            Iterator iterator1 = right.iterator();
            while ( iterator1.hasNext() ) {
                Element e1 = (Element)iterator1.next();
                if ( jq1.matches( e, e1 ) ) {
                    iterator.remove();
                    iterator1.remove();
                    ScoredMatch ie1 = new ScoredMatch(e, e1, jq1.getScore() );
                    matches.add( ie1 );
                    ie1.markMatched( context );
                    p1.setMax( 2L );
                    break;
                }
            }
        }
    }

    /**
     * Pairs the unmatched elements that are each other's only candidate under the criteria and
     * score at least 0.5; matched elements are removed from the given collections.
     */
    public void matchCriteria(MatchCriteria criteria, ProgressReporter p1) {
        ArrayList list = collectUnmatched(left, Side.LEFT);
        ArrayList list1 = collectUnmatched(right, Side.RIGHT);
        java.util.Map candidatesL = new java.util.HashMap();
        java.util.Map candidatesR = new java.util.HashMap();
        for (Element e : (Collection<Element>) list) {
            p1.end();
            for (Element e1 : (Collection<Element>) list1) {
                if (e instanceof Assignment && e1 instanceof Assignment
                        && criteria.isCandidate((Assignment) e, (Assignment) e1)) {
                    // A second candidate replaces the entry by this matcher, which marks "not unique".
                    candidatesL.merge(e, e1, (a, b) -> this);
                    candidatesR.merge(e1, e, (a, b) -> this);
                }
            }
        }
        for (Element e : (Collection<Element>) list) {
            Object e1 = candidatesL.get(e);
            // The marker is not an Element, so this holds only when e has exactly one candidate
            // and that candidate has exactly e. Example: if A's only candidate is X and X's only
            // candidate is A, they pair; if B were also a candidate of X, X's entry would be the
            // marker and A would stay unmatched.
            if (e1 instanceof Element && candidatesR.get(e1) == e) {
                float score = criteria.similarityOf((Assignment) e, (Assignment) e1);
                if (score >= 0.5F) {
                    ScoredMatch match = new ScoredMatch(e, (Element) e1, score);
                    matches.add(match);
                    match.markMatched(context);
                    // Removing from the fields does not disturb this loop, which walks the
                    // snapshot list.
                    left.remove(e);
                    right.remove(e1);
                    p1.setMax(2L);
                }
            }
        }
    }

    /**
     * Greedy matching over unmatched Assignments scored by the criteria, with non-candidates
     * scored 0, so they never reach a positive threshold f. When position attributes differ, jc1
     * is cast to CriteriaHelper for the range check and must be one. Accepted pairs are removed
     * from both collections and marked matched.
     */
    public void matchByCriteria(MatchCriteria jc1, float f, ProgressReporter p1) {
        ArrayList list = collectUnmatched(left, Side.LEFT );
        ArrayList list1 = collectUnmatched( right, Side.RIGHT );
        Similarity jr1 = ( e, e1) -> {
            Assignment ea1 = (Assignment)e;
            Assignment ea2 = (Assignment)e1;
            if ( !jc1.isCandidate( ea1, ea2 ) ) {
                return 0.0F;
            } else {
                return jc1.similarityOf( ea1, ea2 );
            }
        };
        // A pair whose position attribute differs and whose range check fails is kept only if its
        // score reaches a bar: 0.75 when both have subsystems, otherwise 0.5.
        Predicate predicate = (Predicate<ScoredMatch>) ( match ) -> {
            Assignment ea1 = (Assignment) match.getLeft();
            Assignment ea2 = (Assignment) match.getRight();
            if ( !ComparatorBase.valuesEqual( ea1.getPositionAttribute(), ea2.getPositionAttribute() ) && !((CriteriaHelper)jc1).matchesRange(ea1, ea2, 1) ) {
                if ( ea1.getSubsystem() != null && ea2.getSubsystem() != null ) {
                    return jc1.scoreOf(ea1, ea2) >= 0.75F;
                } else {
                    return jc1.scoreOf( (Element) ea1, (Element) ea2 ) >= 0.5;
                }
            } else {
                return true;
            }
        };
        Consumer consumer = (Consumer<ScoredMatch>) ( match ) -> {
            matches.add(match);
            match.markMatched( context );
            left.remove( match.getLeft() );
            right.remove( match.getRight() );
        };
        // The extra filter runs in processPairs after scores are sorted, so a rejected pair leaves
        // both elements free for lower-scored pairs.
        MatchStrategy matcher = new GreedyMatchStrategy();
        matcher.matchSets( list, list1, jr1, f, null, p1 );
        matcher.processPairs( predicate, consumer, p1 );
    }

    /**
     * Returns at once when either side is empty. Pairs are recorded and their parents marked, but
     * the elements stay in both collections and are not passed to markMatched.
     */
    public void matchBySimilarity(Similarity jr1, float f, ProgressReporter p1) {
        if (left.isEmpty() || right.isEmpty()) {
            return;
        }
        ArrayList list = collectUnmatched(left, Side.LEFT );
        ArrayList list1 = collectUnmatched( right, Side.RIGHT );
        Consumer consumer = (Consumer<ScoredMatch>) ( match ) -> {
            matches.add(match);
            match.markParent( context );
        };
        MatchStrategy matcher = new GreedyMatchStrategy();
        matcher.matchSets( list, list1, jr1, f, null, p1 );
        matcher.processPairs( null, consumer, p1);
    }

    public Set getMatches() {
        return matches;
    }

    /**
     * Reports the context's pair for each element still in the left collection that the context
     * calls matched. Removed elements are not seen, and a pair shared by several elements appears
     * once.
     */
    public Set getMatchedLeft() {
        Set set = new HashSet();
        for ( Element e : (Collection<Element>)left ) {
            if ( context.isMatched( e, Side.LEFT ) ) {
                set.add( context.pairFor( e, Side.LEFT ) );
            }
        }
        return set;
    }

    /**
     * A snapshot list, so later removals from the collections do not disturb loops over it.
     */
    private ArrayList collectUnmatched(Collection collection, Side side) {
        ArrayList list = new ArrayList();
        for ( Element e : (Collection<Element>)collection ) {
            if ( context.isMatched( e, side ) ) {
                continue;
            }
            list.add(e);
        }
        list.trimToSize();
        return list;
    }
}
