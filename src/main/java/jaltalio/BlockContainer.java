package jaltalio;

import java.util.ArrayList;
import java.util.List;

/** A container for subsystem blocks. */
public class BlockContainer extends Assignment
{
    /** The blocks contained in this block container. */
    private final List blocks = new ArrayList();

    public BlockContainer(ParsedSection element)
    { super(element); }

    /**
     * Adding a block also sets its back-reference to this container.
     */
    public void addBlock(SubsystemBlock block)
    { blocks.add(block); block.setContainer(this); }

    public List getBlocks()
    { return blocks; }
}
