/*
 * Pairs two sets in four passes over one ElementMatcher: the criteria's first pass, its second
 * pass, an exact pass with the given NameMatcher, and a similarity pass by the criteria at 0.75.
 * It then returns every match the matcher holds.
 */
package jaltalio;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SetMatcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(SetMatcher.class);

    public static MatchSet matchSets(Set left, Set right,
                                     MatchCriteria criteria, NameMatcher condition,
                                     MatchContext context,
                                     ProgressReporter logger) {
        ElementMatcher matcher = new ElementMatcher(left, right, context);
        // Each prepare call must come just before its matchCriteria call, because the same
        // criteria object serves both passes.
        criteria.prepareFirstPass();
        matcher.matchCriteria(criteria, logger);
        criteria.prepareSecondPass();
        matcher.matchCriteria(criteria, logger);
        matcher.matchExact(condition, logger);
        matcher.matchByCriteria(criteria, 0.75f, logger);
        return new MatchSet(matcher.getMatches());
    }
}
