/*
 * Matches the configuration parts of two models and collects every pairing into one MatchSet.
 * compareConfigs walks the config sets and then, when both models have argument appliers of one
 * class, those too. Each section's children are paired by name-led similarity. Matched config sets
 * then descend into their Components arrays: blocks are paired by type, then ports by name and
 * sub-blocks by type and property name, recursing through nested arrays. Every matcher is built on
 * the inherited match context.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigSetComparator extends MatchComparator {

    static final Logger LOGGER = LoggerFactory.getLogger(ConfigSetComparator.class);

    public ConfigSetComparator(Model left, Model right, MatchContext context) {
        super(context);
        this.left = left;
        this.right = right;
    }

    private final Model left;
    private final Model right;

    /**
     * Config sets are compared first, then argument appliers; each part contributes its child
     * matches plus one match for the section pair itself.
     */
    public MatchSet compareConfigs(ProgressReporter progress) {
        MatchSet result = new MatchSet();
        LOGGER.info("====Configuration Parameters comparison started====");
        result.addAllFrom(compareSections(left.configSets, right.configSets, progress));
        ParameterApplier leftArgs = left.configSetArgs;
        ParameterApplier rightArgs = right.configSetArgs;
        // A null applier on either side, or appliers of different runtime classes, skips this part
        // and adds no match.
        if (leftArgs != null && rightArgs != null) {
            if (sameKind(leftArgs, rightArgs)) {
                result.addAllFrom(compareSections(leftArgs, rightArgs, progress));
            }
        }
        return result;
    }

    private boolean sameKind(ParameterApplier leftArgs, ParameterApplier rightArgs) {
        return leftArgs.getClass().equals(rightArgs.getClass());
    }

    /**
     * Returns an empty set if either section is null. Otherwise the child pairs are queued and
     * added, then drained one by one, with progress.end called once per pair.
     */
    private MatchSet compareSections(Element leftSection, Element rightSection, ProgressReporter progress) {
        MatchSet result = new MatchSet();
        if (leftSection != null && rightSection != null) {
            LinkedList list = pairChildren(leftSection, rightSection, progress);
            result.addAll(list);
            while (!list.isEmpty()) {
                progress.end();
                ScoredMatch pair = (ScoredMatch) list.remove();
                ConfigItem item1 = (ConfigItem)pair.getLeft();
                ConfigItem item2 = (ConfigItem)pair.getRight();
                // Only config set pairs are searched for Components arrays. Other pairs with
                // children on both sides are logged as unexpected and compared generically.
                if (item1 instanceof ConfigSet && item2 instanceof ConfigSet) {
                    ConfigSet set1 = (ConfigSet) item1;
                    ConfigSet set2 = (ConfigSet) item2;
                    result.addAllFrom(compareComponents(set1.getElements(), set2.getElements(), progress));
                } else {
                    if (item1.hasContent() && item2.hasContent()) {
                        LOGGER.warn("Unexpected children found on model section: " + item1.getSectionName());
                        result.addAllFrom(compareCollections(item1.getElements(), item2.getElements(), progress));
                    }
                }
            }
            // The enclosing sections are matched last, after all their children.
            result.add( createMatch( leftSection, rightSection, progress));
            return result;
        } else {
            return result;
        }
    }

    /**
     * Every Components array on the left is paired with every one on the right. With one array per
     * side this yields one array match plus its block matches; two arrays per side would give four
     * pairings.
     */
    private MatchSet compareComponents(Collection collection, Collection collection1, ProgressReporter progress) {
        MatchSet result = new MatchSet();
        for (Element e : (Collection<Element>) collection) {
            if (e instanceof ArrayElement) {
                ArrayElement section = (ArrayElement)e;
                if (isComponents(section)) {
                    for (Element e1 : (Collection<Element>) collection1) {
                        if (e1 instanceof ArrayElement) {
                            ArrayElement section1 = (ArrayElement)e1;
                            if (isComponents(section1)) {
                                result.add(createMatch(section, section1, progress));
                                result.addAllFrom(compareBlocks(section.getElements(), section1.getElements(), progress));
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * A null property name means the array is not a Components array.
     */
    private static boolean isComponents(ArrayElement section) {
        NamedValue name = section.getPropName();
        return name != null && "Components".equals(name.getValue().asString());
    }

    /**
     * Block pairs need a score of at least 0.75; since ConfigParameterComparator gives 0.75 to any two
     * parameters of equal type, that type check alone decides whether they qualify.
     */
    private MatchSet compareBlocks(Collection collection, Collection collection1, ProgressReporter progress) {
        MatchSet result = new MatchSet();
        ElementMatcher matcher = new ElementMatcher(collection, collection1, context);
        matcher.matchBySimilarity( new ConfigParameterComparator(), 0.75f, progress );
        for( ScoredMatch match : (Set<ScoredMatch>) matcher.getMatches() ) {
            result.add(match);
            Set set = new HashSet();
            Element e = match.getLeft();
            Element e1 = match.getRight();
            if (e instanceof ConfigParameter && e1 instanceof ConfigParameter) {
                ConfigParameter param1 = (ConfigParameter) match.getLeft();
                ConfigParameter param2 = (ConfigParameter) match.getRight();
                // Secondary items are compared as ports and primary items as sub-blocks. A
                // parameter pair lacking content on either side contributes only its own match.
                if (param1.hasContent() && param2.hasContent()) {
                    MatchSet ports = comparePorts(param1.getSecondaryItems(), param2.getSecondaryItems(), progress);
                    MatchSet subBlocks = compareSubBlocks(param1.getPrimaryItems(), param2.getPrimaryItems(), progress);
                    set.addAll(ports.getItems());
                    set.addAll(subBlocks.getItems());
                }
            } else {
                // A pair where either side is not a ConfigParameter is compared generically, and
                // only when both sides have children.
                if (e.hasContent() && e1.hasContent()) {
                    set.addAll(compareCollections(e.getElements(), e1.getElements(), progress).getItems());
                }
            }
            result.addAll(set);
        }
        return result;
    }

    /**
     * Sub-blocks recurse into compareBlocks only when both sides of a match are ArrayElements.
     */
    private MatchSet compareSubBlocks(Collection collection, Collection collection1, ProgressReporter progress) {
        MatchSet result = new MatchSet();
        ElementMatcher matcher = new ElementMatcher(collection, collection1, context);
        matcher.matchBySimilarity( new ParameterComparator(), 0.75f, progress );
        for( ScoredMatch match : (Set<ScoredMatch>) matcher.getMatches() ) {
            result.add(match);
            if (match.getLeft() instanceof ArrayElement && match.getRight() instanceof ArrayElement) {
                result.addAllFrom(compareBlocks(match.getLeft().getElements(), match.getRight().getElements(), progress));
            }
        }
        return result;
    }

    /**
     * ConfigRefComparator returns only 0 or 1, so the 0.75 bar admits only sections with equal
     * names. Their enum-string pairs are matched too when both exist.
     */
    private MatchSet comparePorts(Collection collection, Collection collection1, ProgressReporter progress) {
        MatchSet result = new MatchSet();
        ElementMatcher matcher = new ElementMatcher(collection, collection1, context);
        matcher.matchBySimilarity(new ConfigRefComparator(), 0.75f, progress);
        for( ScoredMatch match : (Set<ScoredMatch>) matcher.getMatches() ) {
            result.add(match);
            EnumStrPairs pairs1 = ((CustomPropertySection)match.getLeft()).getEnumStrPair();
            EnumStrPairs pairs2 = ((CustomPropertySection)match.getRight()).getEnumStrPair();
            if (pairs1 != null && pairs2 != null) {
                result.add( createMatch( pairs1, pairs2, progress) );
            }
        }
        return result;
    }

    /**
     * Returns an empty queue when either section has no children. Otherwise the children are
     * copied into new lists and matched, and the matches are queued in iteration order.
     */
    private LinkedList pairChildren(Element section1, Element section2, ProgressReporter progress) {
        LinkedList list = new LinkedList();
        if (section1.getElements().size() < 1 || section2.getElements().size() < 1) {
            return list;
        } else {
            for (ScoredMatch match : (Iterable<ScoredMatch>) matchNodes(new ArrayList(section1.getElements()), new ArrayList(section2.getElements()), progress)) {
                list.offer(match);
            }
            return list;
        }
    }

    private MatchSet matchNodes(Collection collection, Collection collection1, ProgressReporter progress) {
        ElementMatcher matcher = new ElementMatcher(collection, collection1, context);
        // Node pairs need a similarity of at least 0.5, and with the comparator's 0.8 weight on
        // names, the names decide most of that.
        matcher.matchBySimilarity( new ConfigSetNodeComparator(), 0.5f, progress );
        return new MatchSet(matcher.getMatches());
    }
}
