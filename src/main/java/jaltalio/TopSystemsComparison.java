/*
 * Compares two Models from the top down: the model pair itself, then the configuration parameters,
 * then the configuration sets, and then the top systems with all their descendants through
 * BlockMatcher. Each step adds to one MatchSet. compareGeneric then runs over everything collected
 * so far, and its results are added as well.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TopSystemsComparison extends MatchComparator {
    private static final Logger LOGGER = LoggerFactory.getLogger(TopSystemsComparison.class);

    private final Model left;
    private final Model right;

    public TopSystemsComparison(Model left, Model right, MatchContext context) {
        super(context);
        this.left = left;
        this.right = right;
    }

    public MatchSet match(ProgressReporter logger) {
        MatchSet resultSet = new MatchSet();
        // Match the models themselves
        resultSet.add(this.createMatch(left, right, logger));
        // Compare the config parameters
        resultSet.addAllFrom(this.compareCollections(left.configParams, right.configParams, logger));
        // Compare the configs
        ConfigSetComparator configComparator = new ConfigSetComparator(left, right, this.context);
        MatchSet configMatches = configComparator.compareConfigs(logger);
        resultSet.addAllFrom(configMatches);
        // Compare Top-Systems and their descendants
        LOGGER.info("====Top-Systems comparison started====");
        BlockMatcher topSystemsComparison = new BlockMatcher(left.topSystem, right.topSystem, this.context);
        MatchSet topSystemsMatches = topSystemsComparison.diff(logger);
        resultSet.addAllFrom(topSystemsMatches);
        // Compare further elements based on the matches so far
        MatchSet deepCompare = compareGeneric(resultSet, logger);
        resultSet.addAllFrom(deepCompare);
        return resultSet;
    }

}
