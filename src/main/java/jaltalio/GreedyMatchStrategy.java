/*
 * Greedy one-to-one matching in two calls that must come in order. matchSets scores every
 * left-right pair and keeps those at or above the threshold; processPairs hands the kept pairs,
 * best first, to a consumer while using each element at most once. The candidate list is the only
 * state between the calls.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Predicate;

class GreedyMatchStrategy implements MatchStrategy {

    /**
     * Set by matchSets and cleared by processPairs, so a second processPairs does nothing until
     * matchSets runs again.
     */
    private ArrayList candidates = null;

    @Override
    public void matchSets(Collection collection, Collection collection1, Similarity jr, float f, Predicate predicate, ProgressReporter p) {
        // An empty side leaves candidates as they were, which is null on a fresh strategy.
        if (collection.isEmpty() || collection1.isEmpty()) {
            return;
        }
        ArrayList list = new ArrayList();
        for ( Element e : (Collection<Element>)collection ) {
            p.end();
            for ( Element e1: (Collection<Element>)collection1 ) {
                float f1 = jr.compare( e, e1 );
                // The threshold is inclusive: a score equal to f is kept.
                if (f1 < f) {
                    continue;
                }
                if ( predicate == null ) {
                    list.add( new Pair( e, e1, f1 ) );
                } else if ( predicate.test( new ScoredMatch(e, e1, f1) ) ) {
                    list.add( new Pair( e, e1, f1 ) );
                }
            }
        }
        candidates = list;
    }

    @Override
    public void processPairs(Predicate predicate, Consumer consumer, ProgressReporter p) {
        if ( candidates == null ) {
            return;
        }
        ArrayList list = candidates;
        candidates = null;
        // Highest scores first, each element is used at most once
        list.sort( (Comparator<Pair>) (v, v1) -> -Float.compare( v.getScore(), v1.getScore() ) );
        // The sort is stable, so equal scores keep scan order. Example: candidates A-X 0.9, A-Y
        // 0.8 and B-X 0.85 yield only A-X, because B-X finds X taken and B stays unpaired. The
        // maps compare by identity, so equal but distinct elements are tracked apart.
        IdentityHashMap identityhashmap = new IdentityHashMap();
        IdentityHashMap identityhashmap1 = new IdentityHashMap();
        for ( Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            Pair v = (Pair)iterator.next();
            Element e = v.getFirst();
            Element e1 = v.getSecond();
            if (identityhashmap.containsKey(e) || identityhashmap1.containsKey(e1)) {
                continue;
            }
            ScoredMatch ie1 = new ScoredMatch(e, e1, v.getScore());
            if ( predicate == null ) {
                consumer.accept(ie1);
                p.setMax( 2L );
                identityhashmap.put( e, e );
                identityhashmap1.put( e1, e1 );
            } else {
                // A pair the filter rejects does not use up its elements.
                if (predicate.test(ie1)) {
                    consumer.accept(ie1);
                    p.setMax( 2L );
                    identityhashmap.put( e, e );
                    identityhashmap1.put( e1, e1 );
                }
            }
        }
    }
}
