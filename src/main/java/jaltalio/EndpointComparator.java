package jaltalio;

import java.util.Iterator;
import java.util.Set;

/**
 * Scores two lines attached to matched blocks: mostly by how many of their blocks are matched to
 * each other, then by source port and name.
 */
class EndpointComparator extends ComparatorBase implements Similarity
{
  final BlockMatcher owner;

  EndpointComparator(BlockMatcher owner)
  {
    this.owner = owner;
  }

  public float compare(Element a, Element b)
  {
    if (!(a instanceof Line) || !(b instanceof Line))
    {
      // Any pair that is not two lines scores 0.
      return 0.0F;
    }
    Line la = (Line) a;
    Line lb = (Line) b;
    float ends = endpointScore(la, lb);
    // The port counts only on an exact match. A partial string score adds nothing.
    float port = stringScore(la.getSrcPort(), lb.getSrcPort()) == 1.0F ? 1.0F : 0.0F;
    float name = stringScore(la.getNameAttribute(), lb.getNameAttribute());
    // The weights sum to 1. For example, all ends matched, a different port and no name match give
    // 0.6.
    return 0.6F * ends + 0.2F * port + 0.2F * name;
  }

  /**
   * Share of the blocks of the left line that are matched to a block of the right line, over the
   * larger number of blocks.
   */
  private float endpointScore(Line a, Line b)
  {
    Set ea = Edge.neighborsOfElement(a);
    Set eb = Edge.neighborsOfElement(b);
    int max = Math.max(ea.size(), eb.size());
    if (max == 0)
    {
      // Two lines with no blocks score 0 instead of dividing by zero.
      return 0.0F;
    }
    int matched = 0;
    for (Iterator i = ea.iterator(); i.hasNext();)
    {
      Element x = (Element) i.next();
      for (Iterator j = eb.iterator(); j.hasNext();)
      {
        if (owner.context.sameElement(x, (Element) j.next()))
        {
          matched++;
          // Each left block counts once, however many right blocks it matches.
          break;
        }
      }
    }
    // Divides by the larger set: 1 of 2 left blocks matched against 3 right blocks gives 1/3.
    return (float) matched / max;
  }
}
