/*
 * Scores how alike two array elements are. SigProp pairs are compared by block path and other
 * attributes, and any other pair falls back to the generic comparator.
 */
package jaltalio;

import java.util.Arrays;
import java.util.HashSet;

class ArrayElementComparator extends ComparatorBase implements Similarity
{  
  public float compare(Element a, Element b)
  {
    if ((a instanceof SigProp) && (b instanceof SigProp))
    {
      SigProp sa = (SigProp)a;
      SigProp sb = (SigProp)b;
      // The block path carries three quarters of the weight and every attribute except BlockPath
      // the remaining quarter. For example, path 1.0 and rest 0.4 gives 0.75 + 0.1 = 0.85.
      return 0.75F * idScore(sa.getBlockPath(), sb.getBlockPath()) + 0.25F * scoreExcept(sa, sb, new HashSet(Arrays.asList(new String[] { "BlockPath" })));
    }
    SystemComparator.log.info(String.format("Comparing %s elements in Arrays.", new Object[] { a.getSectionName() }));
    return new GenericElementComparator().compare(a, b);
  }
}
