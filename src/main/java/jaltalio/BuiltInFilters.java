/*
 * Holds one shared static instance of each built-in filter and hands them out in two fixed lists:
 * fourteen element filters and two annotation filters. select then picks the deciding filter for
 * one FilterContext. Because the instances are static, toggling setEnabled on one is seen by every
 * caller of these lists. Each element filter's matches already inverts its test in Include mode,
 * so an Include filter matches the elements its condition does not describe.
 */
package jaltalio;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class BuiltInFilters
{
    private static final AbstractElementFilter truthTableContents = new TruthTableContentsFilter("TruthTable Generated Contents",
            FilterMode.Exclude, true);
    private static final AbstractElementFilter truthTableChildren = new TruthTableChildFilter("Hidden Simulink TruthTable children",
            FilterMode.Exclude, true);
    private static final AbstractElementFilter embeddedMatlabChildren = new EmbeddedMatlabChildFilter("Hidden Simulink Embedded MATLAB Function children",
            FilterMode.Exclude, true);
    private static final AbstractElementFilter chartSubsystemChildren = new ChartSubsystemChildFilter("Hidden Subsystem for Chart children",
            FilterMode.Exclude, true);
    /**
     * Both annotation filters start disabled; every element filter in this class starts enabled.
     */
    private static final AnnotationFilter commentedElements = new CommentedElementsFilter("Commented Elements",
            FilterMode.Exclude, false);

    private static final AbstractElementFilter configurableSubsystem = new ConfigurableSubsystemFilter("Configurable Subsystem children",
            FilterMode.Exclude, true);

    /**
     * A single-name NameSetFilter matches an element whose key, or for an Assignment whose block
     * type, equals this name ignoring case.
     */
    private static final AbstractElementFilter stateflowInstance = new NameSetFilter("Stateflow Instance object",
            FilterMode.Exclude, AbstractFilter.ELEMENT_KIND, true, "Stateflow.Instance");

    public static final AnnotationFilter annotations = new AnnotationFilter("Annotations",
            FilterMode.Exclude, false, Arrays.asList(new String[] {"Annotation", "Stateflow.Annotation"}));

    private static final AbstractElementFilter graphicalInterface = new NameSetFilter("GraphicalInterfaceFilter",
            FilterMode.Exclude, AbstractFilter.ELEMENT_KIND, true, "GraphicalInterface");

    private static final AbstractElementFilter blockDefaults = new NameSetFilter("BlockDefaultsFilter",
            FilterMode.Exclude, AbstractFilter.ELEMENT_KIND, true, "BlockDefaults");

    private static final AbstractElementFilter blockParameterDefaults = new NameSetFilter("BlockParameterDefaultsFilter",
            FilterMode.Exclude, AbstractFilter.ELEMENT_KIND, true, "BlockParameterDefaults");

    private static final AbstractElementFilter annotationDefaults = new NameSetFilter("AnnotationDefaultsFilter",
            FilterMode.Exclude, AbstractFilter.ELEMENT_KIND, true, "AnnotationDefaults");

    private static final AbstractElementFilter lineDefaults = new NameSetFilter("LineDefaultsFilter",
            FilterMode.Exclude, AbstractFilter.ELEMENT_KIND, true, "LineDefaults");

    private static final AbstractElementFilter simulinkFunctionData = new SimulinkFunctionDataFilter("Data inside Simulink Function",
            FilterMode.Exclude, true);

    private static final AbstractElementFilter internalStateData = new InternalStateDataFilter("Internal Data inside Simulink Based State",
            FilterMode.Exclude, true);

    private static final AbstractElementFilter targetLinkFrame = new TargetLinkFrameFilter("Hidden Elements for TargetLink Simulation Frame",
            FilterMode.Exclude, true);

    public static List getBuiltInFilters() {
        // Arrays.asList gives a fixed-size list over a new array on each call: add or remove
        // throws, and set changes only that call's list.
        return Arrays.asList(new AbstractElementFilter[] {stateflowInstance, truthTableContents, truthTableChildren,
                embeddedMatlabChildren, chartSubsystemChildren, configurableSubsystem, targetLinkFrame, graphicalInterface, blockDefaults,
                blockParameterDefaults, annotationDefaults, lineDefaults, simulinkFunctionData, internalStateData});
    }

    public static List getAnnotationFilters() {
        return Arrays.asList(new AnnotationFilter[] {annotations, commentedElements});
    }

    // A matching Exclude filter wins at once; otherwise the first matching Include filter is
    // returned, but only if every Include filter matched.
    public static AbstractElementFilter select(final FilterContext context, final List filters) {
        // Worked example: with [Include A matches, Exclude B no match, Include C matches] the
        // result is A; if C did not match it is null; if B matched it is B whatever A and C do. An
        // empty list returns null.
        AbstractElementFilter highestMatchedInclude = null;
        // Only whether this is null matters; it ends up holding the last Include filter that did
        // not match.
        AbstractElementFilter highestNotMatchedInclude = null;

        for (final Iterator i = filters.iterator(); i.hasNext();) {
            final AbstractElementFilter filter = (AbstractElementFilter) i.next();
            // isEnabled is not consulted, so disabled filters in the list take part too.
            if (filter.getMode().equals(FilterMode.Exclude)) {
                if (filter.matches(context)) {
                    return filter;
                }
            } else {
                if (filter.matches(context)) {
                    // Keeping only the first match makes list order decide which Include filter is
                    // returned.
                    if (highestMatchedInclude == null)
                        highestMatchedInclude = filter;
                } else {
                    highestNotMatchedInclude = filter;
                }
            }
        }
        if (highestNotMatchedInclude == null)
            return highestMatchedInclude;
        else
            return null;
    }
}
