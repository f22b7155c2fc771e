/*
 * A block that also records the BlockContainer holding it, set by BlockContainer.addBlock.
 */
package jaltalio;

public class SubsystemBlock extends Assignment
{
    private BlockContainer container;

    public SubsystemBlock(ParsedSection element)
    { super(element); }

    public BlockContainer getContainer()
    { return container; }

    public void setContainer(BlockContainer container)
    { this.container = container; }
}
