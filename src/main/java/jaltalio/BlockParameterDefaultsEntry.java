/*
 * Holds the parameter defaults for one block type, built from a parsed Block under
 * BlockParameterDefaults. It reuses the block's model and rank, takes the defaults section as its
 * parent, and passes the block's elements to checkAll.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** BlockParameterDefaultsEntry class. Represents defaults for a particular block type. */
public class BlockParameterDefaultsEntry extends DefaultsSection
{
    private static final Logger logger = LoggerFactory.getLogger(
        BlockParameterDefaultsEntry.class
    );

    public BlockParameterDefaultsEntry(Assignment parent, BlockParameterDefaults parent2)
    { super(parent.getModel(), parent.getRank());
      this.setParent(parent2);
      checkAll(parent.getElements(), logger); }

    @Override
    public void addElement(Element element)
    { throw new UnsupportedOperationException(); }

    @Override
    public String getTypeName()
    { return getBlockName(); }

    /**
     * Fails if the BlockType attribute is missing; its value is the key under which
     * BlockParameterDefaults stores this entry.
     */
    public String getBlockName()
    { return this.getBlockTypeAttribute().getValue().asString(); }

    @Override
    public String getKey()
    { return "BlockParameterDefaults.Block"; }

    public NamedValue getBlockTypeAttribute()
    { return attributes.find("BlockType"); }

    @Override
    public String getSectionName()
    { return "Block"; }
}
