package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the difference tree: one element (paired across the models where it was matched),
 * its difference record and the nodes of its children.
 */
public class Job implements Difference {
    private final Job parent;
    private final FilterContext context;
    private final List children = new ArrayList();
    boolean hidden;
    boolean ownDifference;
    private JobExecution execution;

    public Job(Job parent, FilterContext context) {
        this.parent = parent;
        this.context = context;
        // A child adds itself to its parent here, so children keep their creation order. A null
        // parent makes a root.
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public Job getParent() {
        return parent;
    }

    public Job[] getChildren() {
        // Returns a copy, so callers cannot change the children through it. childList gives the
        // live list inside the package.
        return (Job[]) children.toArray(new Job[children.size()]);
    }

    List childList() {
        return children;
    }

    public FilterContext getElementContext() {
        return context;
    }

    public FilterContext getElements() {
        return context;
    }

    public Integer getDiffNum() {
        return context.getDiffNum();
    }

    public ReviewState getReviewState() {
        // ReviewState needs a constant for every merge status name, or valueOf throws
        // IllegalArgumentException.
        return ReviewState.valueOf(context.getMergeStatus().name());
    }

    /**
     * True when a filter hides this node (and so everything below it).
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * True when the element itself differs: it is on one side only, or an attribute that no
     * filter hides changed, or (with a base) it is in conflict.
     */
    public boolean hasOwnDifference() {
        return ownDifference;
    }

    /**
     * True once the difference was applied to an output model (see MergeController).
     */
    public boolean isFinished() {
        // This is also true when the application ended with an error. JobChecks tells the two
        // cases apart.
        return execution != null;
    }

    /**
     * The last application of the difference, or null if it was not applied.
     */
    public JobExecution getExecution() {
        return execution;
    }

    void setExecution(JobExecution execution) {
        this.execution = execution;
    }

    @Override
    public String toString() {
        return context.toString();
    }
}
