/*
 * Tallies elements by runtime type during a tree walk and turns the totals into a Counts;
 * visitEnter never stops the walk and visitExit does nothing.
 */
package jaltalio;

public class CountsVisitor implements Visitor {

    private int entries = 0;
    private int blocks = 0;
    private int dataCount = 0;
    private int headerCount = 0;
    private int otherCount = 0;
    private int matchCount = 0;

    @Override
    public boolean visitEnter(Element e) {
        // This is an else-if chain, so an element of several matching types is counted only under
        // the first. An Assignment also counts as a match when BlockNames recognises its label and
        // block type.
        if (e instanceof Assignment) {
            entries++;
            Assignment assignment = (Assignment) e;
            if (BlockNames.isKnownBlock(e.getLabel(), assignment.getBlockType())) {
                matchCount++;
            }
        } else if (e instanceof Line) {
            blocks++;
        } else if (e instanceof AnnotationElement) {
            dataCount++;
        } else if (e instanceof Transition) {
            headerCount++;
        } else if (e instanceof ChartObject) {
            otherCount++;
        }

        return true;
    }

    @Override
    public boolean visitExit(Element e) {
        return true;
    }

    public Counts buildCounts() {
        return new Counts(entries, blocks, dataCount, headerCount, otherCount, matchCount);
    }
}
