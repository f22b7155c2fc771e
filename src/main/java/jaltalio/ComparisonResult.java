package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The difference tree of a comparison of two models (left and right), or of a merge of two models
 * with their base, built from the matches that ModelComparison records in its MatchContext.
 * <p>
 * Two models: every node is ADDED, DELETED, CHANGED (its attributes or something below it differ)
 * or UNCHANGED. With a base, left and right are each compared with the base; a node changed on one
 * side, or the same way on both, is CHANGED, a node changed differently on both sides is in
 * CONFLICT.
 */
public class ComparisonResult {
    private final Job root;
    private final boolean merge;
    private List filters = Collections.EMPTY_LIST;
    private ChangeCountIndex countIndex;
    private ChangeCounts summary;

    /**
     * update runs here so counts, numbers and flags exist before any filter is applied; the filter
     * list starts empty.
     */
    ComparisonResult(Job root, boolean merge) {
        this.root = root;
        this.merge = merge;
        update();
    }

    /**
     * Compares two read models and returns their difference tree.
     */
    public static ComparisonResult compare(NodeContext left, NodeContext right, ProgressReporter progress) {
        return new ComparisonResult(buildTree(left, right, progress), false);
    }

    /**
     * Compares left and right each with their base and returns the merge tree: each node holds the
     * left (target) and right (contributor) element, the base element and its merge status.
     */
    public static ComparisonResult merge(NodeContext base, NodeContext left, NodeContext right, ProgressReporter progress) {
        // Both trees use the base as their left side, so each node's left element is the base
        // element.
        Job withLeft = buildTree(base, left, progress);
        Job withRight = buildTree(base, right, progress);
        // Identity maps: nodes are found by the very element object, not by equals.
        Map rightByBase = new IdentityHashMap();
        index(withRight, rightByBase);
        // The two root nodes are joined through the shared base header element.
        return new ComparisonResult(mergeNode(null, withLeft, (Job) rightByBase.get(withLeft.getElementContext().getLeftElement()), rightByBase), true);
    }

    private static Job buildTree(NodeContext left, NodeContext right, ProgressReporter progress) {
        MatchContext context = new MatchContext();
        new ModelComparison(left, right, context, new ComparisonOptions()).compare(progress);
        Map done = new IdentityHashMap();
        // The header is placed first; every element placed is recorded in done so no later walk
        // places it again.
        Job root = node(null, left.getHeader(), right.getHeader(), context, done);
        StateflowChart bodyL = left.getBody();
        StateflowChart bodyR = right.getBody();
        List machines = new ArrayList();
        List machinesR = new ArrayList();
        // Each list holds at most the machine of its side's Stateflow body.
        if (bodyL != null) {
            machines.add(bodyL.machine);
        }
        if (bodyR != null) {
            machinesR.add(bodyR.machine);
        }
        // The Stateflow machines are placed before the other children, so they claim their matches
        // first.
        children(root, machines, machinesR, context, done);
        children(root, left.getChildren(), right.getChildren(), context, done);
        return root;
    }

    private static Job node(Job parent, Element left, Element right, MatchContext context, Map done) {
        // CHANGED is never set here; settle turns UNCHANGED into CHANGED once the differences are
        // known.
        ChangeKind kind = left == null ? ChangeKind.ADDED : right == null ? ChangeKind.DELETED : ChangeKind.UNCHANGED;
        Job job = new Job(parent, new FilterContext(left, right, null, kind, FilterContext.compareAttributes(left, right)));
        if (left != null) {
            // Recorded before the children are walked, so no descendant can place this element
            // again.
            done.put(left, job);
            // Only the left element's entry is given its difference node.
            context.getEntry(left).setDifference(job);
        }
        if (right != null) {
            done.put(right, job);
        }
        children(job, left == null ? Collections.EMPTY_LIST : left.getAllElements(),
                right == null ? Collections.EMPTY_LIST : right.getAllElements(), context, done);
        return job;
    }

    /**
     * Left children follow their match wherever it is; right children matched elsewhere are left to
     * their left counterpart, the others are added.
     */
    private static void children(Job job, Collection left, Collection right, MatchContext context, Map done) {
        // Children that no pass of the comparison reached (defaults, for example) are matched here
        // by the generic comparison, which also records them in the context.
        ArrayList unmatchedL = unmatched(left, Side.LEFT, context, done);
        ArrayList unmatchedR = unmatched(right, Side.RIGHT, context, done);
        // The generic matching runs only when both sides have something left to pair.
        if (!unmatchedL.isEmpty() && !unmatchedR.isEmpty()) {
            new ListComparison(unmatchedL, unmatchedR, context).match(ProgressReporter.NOOP);
        }
        for (Iterator i = left.iterator(); i.hasNext();) {
            Element l = (Element) i.next();
            if (l == null || done.containsKey(l)) {
                continue;
            }
            Pair pair = context.pairFor(l, Side.LEFT);
            // When the match was already placed elsewhere, this element becomes DELETED here.
            Element r = pair == null || done.containsKey(pair.getRight()) ? null : pair.getRight();
            node(job, l, r, context, done);
        }
        for (Iterator i = right.iterator(); i.hasNext();) {
            Element r = (Element) i.next();
            if (r == null || done.containsKey(r)) {
                continue;
            }
            Pair pair = context.pairFor(r, Side.RIGHT);
            // A right element whose left partner is not placed yet is skipped here; it is placed
            // when that partner's node is built.
            if (pair == null || done.containsKey(pair.getLeft())) {
                node(job, null, r, context, done);
            }
        }
    }

    private static ArrayList unmatched(Collection elements, Side side, MatchContext context, Map done) {
        ArrayList result = new ArrayList();
        for (Iterator i = elements.iterator(); i.hasNext();) {
            Element e = (Element) i.next();
            // Elements already placed or matched by the comparison are left out.
            if (e != null && !done.containsKey(e) && !context.isMatched(e, side)) {
                result.add(e);
            }
        }
        return result;
    }

    private static void index(Job job, Map byBase) {
        Element base = job.getElementContext().getLeftElement();
        if (base != null) {
            byBase.put(base, job);
        }
        for (Iterator i = job.childList().iterator(); i.hasNext();) {
            index((Job) i.next(), byBase);
        }
    }

    /**
     * One merge node from the node of the base element in the base-left tree and in the base-right
     * tree (either may be null for an element added on one side).
     */
    private static Job mergeNode(Job parent, Job withLeft, Job withRight, Map rightByBase) {
        FilterContext l = withLeft == null ? null : withLeft.getElementContext();
        FilterContext r = withRight == null ? null : withRight.getElementContext();
        // The base comes from whichever tree has this node; null means the element was added.
        Element base = l != null ? l.getLeftElement() : r != null ? r.getLeftElement() : null;
        Element target = l == null ? null : l.getRightElement();
        Element contributor = r == null ? null : r.getRightElement();
        boolean changedL = l != null && ownChange(l);
        boolean changedR = r != null && ownChange(r);
        ChangeKind kind = base == null ? ChangeKind.ADDED
                : (target == null || contributor == null) ? ChangeKind.DELETED : ChangeKind.UNCHANGED;
        // Starts from the base-to-left differences, or base-to-right when the left side is
        // missing.
        Map attributes = FilterContext.compareAttributes(base, target != null ? target : contributor);
        if (changedL && changedR) {
            // Both changed: the right differences are added over the left ones, the right kind
            // winning for a shared name.
            attributes.putAll(FilterContext.compareAttributes(base, contributor));
        } else if (changedR) {
            attributes = FilterContext.compareAttributes(base, contributor);
        }
        FilterContext context = new FilterContext(target, contributor, base, kind, attributes);
        // Example: one side deleted and the other changed gives a conflict; both deleted gives
        // CHANGED.
        if (changedL && changedR && !sameChange(target, contributor)) {
            context.ownStatus = MergeStatus.CONFLICT;
        } else if (changedL || changedR) {
            context.ownStatus = MergeStatus.CHANGED;
        }
        Job job = new Job(parent, context);
        if (withLeft != null) {
            // Left children look up their right node through their base element; a child added on
            // the left finds none.
            for (Iterator i = withLeft.childList().iterator(); i.hasNext();) {
                Job child = (Job) i.next();
                Element childBase = child.getElementContext().getLeftElement();
                mergeNode(job, child, childBase == null ? null : (Job) rightByBase.get(childBase), rightByBase);
            }
        }
        if (withRight != null) {
            for (Iterator i = withRight.childList().iterator(); i.hasNext();) {
                Job child = (Job) i.next();
                Element childBase = child.getElementContext().getLeftElement();
                // Right children with a base were reached through the left walk; only those added
                // on the right, or all of them when the left node is missing, are built here.
                if (childBase == null || withLeft == null) {
                    mergeNode(job, null, child, rightByBase);
                }
            }
        }
        return job;
    }

    private static boolean ownChange(FilterContext c) {
        // ADDED and DELETED count as own changes even without attribute differences.
        return c.getKind() == ChangeKind.ADDED || c.getKind() == ChangeKind.DELETED || !c.getAttributeChanges().isEmpty();
    }

    /**
     * Both sides changed the same way: both deleted, or both hold the same attributes.
     */
    private static boolean sameChange(Element target, Element contributor) {
        if (target == null || contributor == null) {
            return target == contributor;
        }
        return FilterContext.compareAttributes(target, contributor).isEmpty();
    }

    /**
     * Hides the nodes and attribute changes that the enabled filters select, then recounts.
     * Element filters (AbstractElementFilter) hide a node with everything below it; attribute
     * filters (AttributeFilter) hide the attribute changes they name.
     */
    public void applyFilters(List filters) {
        this.filters = filters;
        update();
    }

    private void update() {
        // Disabled filters and filters of other kinds are ignored.
        List elementFilters = new ArrayList();
        List attributeFilters = new ArrayList();
        for (Iterator i = filters.iterator(); i.hasNext();) {
            AbstractFilter filter = (AbstractFilter) i.next();
            if (!filter.isEnabled()) {
                continue;
            }
            if (filter instanceof AbstractElementFilter) {
                elementFilters.add(filter);
            } else if (filter instanceof AttributeFilter) {
                attributeFilters.add(filter);
            }
        }
        // Counts are rebuilt each time, so repeated applyFilters calls never add up.
        countIndex = new ChangeCountIndex();
        summary = new ChangeCounts();
        // settle must run first: numbering and counting read the hidden flags, kinds and statuses
        // it sets.
        settle(root, false, elementFilters, attributeFilters);
        // One-element array so the counter carries across the recursion; numbers start at 1 in
        // tree order.
        int[] number = { 0 };
        numberAndCount(root, number, null);
    }

    /**
     * Works out hidden flags, kinds and statuses bottom up; returns whether the visible subtree
     * holds a difference.
     */
    private boolean settle(Job job, boolean hiddenAbove, List elementFilters, List attributeFilters) {
        FilterContext context = job.getElementContext();
        // Hiding passes down: every node below a hidden node is hidden too.
        job.hidden = hiddenAbove || BuiltInFilters.select(context, elementFilters) != null;
        boolean own = false;
        for (Iterator i = context.getAttributeChanges().keySet().iterator(); i.hasNext();) {
            // An attribute change counts only if no Exclude filter hides it.
            if (!attributeHidden((String) i.next(), context.getElement(), attributeFilters)) {
                own = true;
            }
        }
        boolean below = false;
        for (Iterator i = job.childList().iterator(); i.hasNext();) {
            // |= does not short-circuit, so every child is settled; hidden children return false.
            below |= settle((Job) i.next(), job.hidden, elementFilters, attributeFilters);
        }
        // Added, deleted and conflicting nodes differ on their own even when their attribute
        // changes are hidden.
        job.ownDifference = own || context.kind == ChangeKind.ADDED || context.kind == ChangeKind.DELETED
                || context.ownStatus == MergeStatus.CONFLICT;
        // ADDED and DELETED are kept; only CHANGED and UNCHANGED are worked out again from own and
        // below.
        if (context.kind == ChangeKind.CHANGED || context.kind == ChangeKind.UNCHANGED) {
            context.kind = own || below ? ChangeKind.CHANGED : ChangeKind.UNCHANGED;
        }
        if (merge) {
            context.mergeStatus = context.ownStatus == MergeStatus.UNCHANGED && below ? MergeStatus.CHANGED : context.ownStatus;
        } else {
            // Without a base the merge status mirrors the kind.
            context.mergeStatus = context.kind == ChangeKind.UNCHANGED ? MergeStatus.UNCHANGED : MergeStatus.CHANGED;
        }
        return !job.hidden && (context.kind != ChangeKind.UNCHANGED || context.mergeStatus != MergeStatus.UNCHANGED);
    }

    private static boolean attributeHidden(String name, Element element, List attributeFilters) {
        for (Iterator i = attributeFilters.iterator(); i.hasNext();) {
            AttributeFilter filter = (AttributeFilter) i.next();
            // Only filters in Exclude mode hide an attribute.
            if (filter.getMode() == FilterMode.Exclude && filter.matchesAttribute(name, element)) {
                return true;
            }
        }
        return false;
    }

    private void numberAndCount(Job job, int[] number, ChangeCategory inherited) {
        FilterContext context = job.getElementContext();
        if (job.hidden) {
            context.diffNum = null;
            return;
        }
        // Visible unchanged nodes get no number; changed ones are numbered in tree order, root
        // first.
        context.diffNum = context.kind == ChangeKind.UNCHANGED && context.mergeStatus == MergeStatus.UNCHANGED ? null : ++number[0];
        ChangeCategory category = categoryOf(job, inherited);
        // Counted by its own change: a node changed only below counts as unchanged, one that
        // differs itself with kind UNCHANGED as changed.
        ChangeKind own = job.hasOwnDifference() && context.kind == ChangeKind.UNCHANGED ? ChangeKind.CHANGED
                : !job.hasOwnDifference() && context.kind == ChangeKind.CHANGED ? ChangeKind.UNCHANGED : context.kind;
        if (category != null) {
            countIndex.countsFor(category).count(own);
            if (category == ChangeCategory.block || category == ChangeCategory.line
                    || category == ChangeCategory.annotation || category == ChangeCategory.stateflow) {
                countIndex.countsFor(ChangeCategory.total).count(own);
            }
        }
        // The root counts in modelProps but not in the summary.
        if (job != root) {
            summary.count(own);
        }
        // Nodes below config parameters and workspaces are counted in their category; elsewhere
        // each node is sorted by its own element.
        ChangeCategory below = category == ChangeCategory.configParams || category == ChangeCategory.baseWorkspace
                || category == ChangeCategory.modelWorkspace ? category : null;
        for (Iterator i = job.childList().iterator(); i.hasNext();) {
            numberAndCount((Job) i.next(), number, below);
        }
    }

    private ChangeCategory categoryOf(Job job, ChangeCategory inherited) {
        if (inherited != null) {
            return inherited;
        }
        Element e = job.getElementContext().getElement();
        // Order matters: the root, then direct children of the root, then workspaces come before
        // the element-type tests.
        if (job == root) {
            return ChangeCategory.modelProps;
        }
        if (job.getParent() == root && e instanceof SystemElement) {
            return ChangeCategory.rootSystem;
        }
        if (e instanceof BaseWorkspaceElement) {
            return ChangeCategory.baseWorkspace;
        }
        if (e instanceof ModelWorkspaceElement) {
            return ChangeCategory.modelWorkspace;
        }
        if (job.getParent() == root && (e instanceof PropertyNode || e instanceof Section || e instanceof ParameterApplier)) {
            return ChangeCategory.configParams;
        }
        if (e instanceof Assignment) {
            return ChangeCategory.block;
        }
        if (e instanceof Line) {
            return ChangeCategory.line;
        }
        if (e instanceof AnnotationElement) {
            return ChangeCategory.annotation;
        }
        if (e instanceof ChartObject) {
            return ChangeCategory.stateflow;
        }
        // Such a node counts in no category but still in the summary.
        return null;
    }

    public Job getRootJob() {
        return root;
    }

    /**
     * The node of the top system, or null.
     */
    public Job getSystemJob() {
        // The first direct child of the root that holds a system.
        for (Iterator i = root.childList().iterator(); i.hasNext();) {
            Job job = (Job) i.next();
            if (job.getElementContext().getElement() instanceof SystemElement) {
                return job;
            }
        }
        return null;
    }

    /**
     * The node of the base or model workspace, or null.
     */
    public Job getJob(WorkspaceKind kind) {
        for (Iterator i = root.childList().iterator(); i.hasNext();) {
            Job job = (Job) i.next();
            Element e = job.getElementContext().getElement();
            if (kind == WorkspaceKind.BASE_WORKSPACE ? e instanceof BaseWorkspaceElement : e instanceof ModelWorkspaceElement) {
                return job;
            }
        }
        return null;
    }

    public ChangeCountIndex getCountIndex() {
        return countIndex;
    }

    /**
     * Counts over every node below the root that no filter hides, each by its own change.
     */
    public ChangeCounts getSummary() {
        return summary;
    }

    public boolean isMerge() {
        return merge;
    }

    /**
     * The visible nodes whose element itself differs, in tree order.
     */
    public List getDifferences() {
        List result = new ArrayList();
        collect(root, result);
        return result;
    }

    private static void collect(Job job, List result) {
        // A hidden node skips its whole subtree, as in settle.
        if (job.hidden) {
            return;
        }
        if (job.hasOwnDifference()) {
            result.add(job);
        }
        for (Iterator i = job.childList().iterator(); i.hasNext();) {
            collect((Job) i.next(), result);
        }
    }

    public boolean hasDifferences() {
        // Builds the full list on every call.
        return !getDifferences().isEmpty();
    }
}
