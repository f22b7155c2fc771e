/*
 * Base for line-like elements. During construction it sorts child sections into nested branches
 * and other checked children, and it reads destination and points attributes. Branches can nest,
 * and getLeafBranches walks that tree to its ends.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LineBlock extends AbstractElement {
    protected final ArrayList branches;
    private static final Logger LOG = LoggerFactory.getLogger(LineBlock.class);

    /**
     * Every parsed child goes through addElement, which also sets this block as its parent.
     */
    public LineBlock(ParsedSection el) {
        super(el);
        branches = new ArrayList(el.children.size());
        for (Iterator iter = el.children.iterator(); iter.hasNext(); )
            addElement((Element) iter.next());
    }

    @Override
    public void addElement(Element el) {
        // Branches are kept apart from other children; everything else is handed to checkChild
        // with this class's logger.
        if (el instanceof Branch)
            branches.add((Branch) el);
        else
            checkChild(LOG, el);
        el.setParent(this);
    }

    @Override
    public boolean hasContent() {
        return !branches.isEmpty() || hasChildren();
    }

    public boolean hasBranches() {
        return !branches.isEmpty();
    }

    @Override
    public Collection getElements() {
        // With no other children, the branches field itself is returned rather than a copy.
        if (!hasChildren())
            return branches;
        // The result lists branches first, then the other children.
        List result = new ArrayList(branches.size() + 2);
        result.addAll(branches);
        result.addAll(getChildren());
        return result;
    }

    @Override
    public Collection getAllElements() {
        return getElements();
    }

    /**
     * Builds a block from attributes alone, with no branches and no parsing of child sections.
     */
    public LineBlock(NamedValueList attributes, int index) {
        super(attributes, index);
        branches = new ArrayList(0);
    }

    public Assignment getDestinationBlock() {
        NamedValue v = getDstBlockAttribute();
        // With no DstBlock attribute there is no destination; the value is expected to be an
        // ElementValue.
        if (v != null)
            return (Assignment) ((ElementValue) v.getValue()).get();
        else
            return null;
    }

    @Override
    public String getKey() {
        return "Line";
    }

    public NamedValue getDstPortAttribute() {
        return attributes.find("DstPort");
    }

    public NamedValue getDstBlockAttribute() {
        return attributes.find("DstBlock");
    }

    public NamedValue getPointsAttribute() {
        return attributes.find("Points");
    }

    public List getLeafBranches() {
        ArrayList leaves = new ArrayList(5);
        collectLeaves(leaves);
        return leaves;
    }

    /**
     * Depth-first walk that appends only branches without sub-branches. For a line with branch A
     * (holding A1 and A2) and branch B, the result is [A1, A2, B].
     */
    protected void collectLeaves(ArrayList out) {
        Branch branch;
        for (Iterator iter = branches.iterator(); iter.hasNext(); ) {
            branch = (Branch) iter.next();
            if (branch.hasBranches())
                branch.collectLeaves(out);
            else
                out.add(branch);
        }
    }
}
