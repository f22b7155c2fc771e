/*
 * Indexes parameter defaults by block type. Each Assignment child is wrapped in a
 * BlockParameterDefaultsEntry and stored both under its BlockType value and in parse order, while
 * any other child goes to checkChild. applyDefaults later gives a block the entry for its type as
 * a filter, and addFilter pushes a lookup down to every entry so that they share the filter this
 * section receives.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BlockParameterDefaults class. Contains a list of BlockParameterDefaultsEntry elements.
 */

public class BlockParameterDefaults extends ChartElement
{
    private static final Logger logger = LoggerFactory.getLogger(BlockParameterDefaults.class);

    /** All the block defaults defined here. */
    private final Map blocksByName = new HashMap();
    /**
     * Keeps parse order for getElements, which the map does not.
     */
    private final ArrayList blockList = new ArrayList();

    public BlockParameterDefaults(ParsedSection element)
    {
        super(element);

        element.warnUnexpectedAttributes();

        // Sized for the case where every child is a block.
        blockList.ensureCapacity(element.children.size());
        for (Element elt : (List<Element>) element.children) {
            this.addElement(elt);
        }
    }

    @Override
    public void addElement(Element child)
    {
        if (child instanceof Assignment) {
            Assignment block = (Assignment)child;
            BlockParameterDefaultsEntry defaults
                = new BlockParameterDefaultsEntry(block, this);
            // Each Block child needs a BlockType attribute, since getBlockName reads it without
            // checking for null.
            String name = defaults.getBlockName();
            // A second block with the same BlockType replaces the first in the map, but both stay
            // in blockList.
            blocksByName.put(name, defaults);
            blockList.add(defaults);
        }
        else {
            checkChild(logger, child);
            child.setParent(this);
        }
    }

    @Override
    public boolean hasContent()
    { return (!blocksByName.isEmpty() || hasChildren()); }

    @Override
    public Collection getElements()
    { if (!hasChildren()) { return blockList; }
      List c = new ArrayList(blockList.size()+2);
      c.addAll(blockList);
      c.addAll(getChildren());
      return c; }

    @Override
    public Collection getAllElements()
    { return getElements(); }


    /** Gives the block the defaults defined for its block type if any;
     * otherwise this element's own lookup.
     */
    public void applyDefaults(Assignment block)
    { String blockType = block.getBlockType();
      // A block whose BlockType matches an entry gets that entry as its filter; any other type
      // falls back to the chart field. getBlockType throws if the block has no BlockType.
      PropertyLookup defaults
          = (PropertyLookup) blocksByName.get(blockType);
      if (defaults == null) { defaults = chart; }
      block.addFilter(defaults); }

    /** Sets the lookup on this element and on every block entry. */
    @Override public void addFilter(PropertyLookup propertyLookup)
    { super.addFilter(propertyLookup);
      // Only entries present now receive the lookup; addElement does not pass an existing filter
      // to entries added later.
      for (BlockParameterDefaultsEntry block : (ArrayList<BlockParameterDefaultsEntry>) blockList) {
          block.addFilter(propertyLookup);
          }
    }

    //=========================================================================

    @Override public String getTypeName() { return "BlockParameterDefaults"; }

    @Override public String getKey() { return "BlockParameterDefaults"; }

    @Override public String getSectionName() { return "BlockParameterDefaults"; }
}
