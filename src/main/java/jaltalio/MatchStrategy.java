/*
 * Declares the two operations of a matching strategy: pairing two collections using a Similarity,
 * a minimum score and a predicate, and visiting pairs that a predicate selects.
 */
package jaltalio;

import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Predicate;

interface MatchStrategy {
    void matchSets(Collection left, Collection right,
                   Similarity comp, float minSim, Predicate minPredicate,
                   ProgressReporter logger);

    void processPairs(Predicate space, Consumer processor,
                      ProgressReporter logger);
}
