package jaltalio;

/**
 * Element counts of one model walk: blocks, lines, annotations, transitions, other Stateflow
 * objects and known library blocks.
 */
public class Counts {
    public final int blocks;
    public final int lines;
    public final int annotations;
    public final int transitions;
    public final int otherStateflow;
    public final int knownBlocks;

    /**
     * All six arguments are ints taken by position; keep CountsVisitor.buildCounts passing them in
     * this order.
     */
    public Counts(int blocks, int lines, int annotations, int transitions, int otherStateflow, int knownBlocks) {
        this.blocks = blocks;
        this.lines = lines;
        this.annotations = annotations;
        this.transitions = transitions;
        this.otherStateflow = otherStateflow;
        this.knownBlocks = knownBlocks;
    }
}
