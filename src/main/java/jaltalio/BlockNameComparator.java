/*
 * Orders dialog-parameter blocks by the string value of their BlockName attribute in natural
 * String order. One shared instance serves both typed and raw Comparator callers.
 */
package jaltalio;

import java.util.Comparator;

class BlockNameComparator implements Comparator
{
  public static final BlockNameComparator INSTANCE = new BlockNameComparator();

  private BlockNameComparator()
  {
  }

  public int compareBlocks(DialogParameters a, DialogParameters b)
  {
    return blockNameOf(a).compareTo(blockNameOf(b));
  }

  private String blockNameOf(DialogParameters a)
  {
    return a.getModel().find("BlockName").getValue().asString();
  }

  public int compare(Object a, Object b)
  {
    return compareBlocks((DialogParameters)a, (DialogParameters)b);
  }
}
