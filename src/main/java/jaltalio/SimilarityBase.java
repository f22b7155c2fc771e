package jaltalio;

import java.util.Iterator;
import java.util.Set;

/**
 * Scoring helpers for diagram elements: kind, position, neighbour labels and the matches around
 * two elements.
 */
abstract class SimilarityBase extends ComparatorBase
{
  /**
   * Same class and same type name.
   */
  public static boolean sameKind(Element a, Element b)
  {
    if (!a.getClass().equals(b.getClass()))
    {
      return false;
    }
    String ta = a.getTypeName();
    String tb = b.getTypeName();
    // Two null type names count as the same kind.
    return ta == null ? tb == null : ta.equals(tb);
  }

  /**
   * Similarity of the "position" attributes.
   */
  public float positionSimilarity(Element a, Element b)
  {
    return matchValues(a.findChild("position"), b.findChild("position"));
  }

  /**
   * Similarity of the labels of the two elements' neighbours.
   */
  public float nameSimilarity(Element a, Element b)
  {
    return SimilarityUtils.nameSimilarity(Edge.neighborsOfElement(a), Edge.neighborsOfElement(b));
  }

  /**
   * Half for matched parents, half for the share of neighbours already matched to each other.
   */
  public float contextSimilarity(Element a, Element b, MatchContext context)
  {
    float parents = context.sameElement(a.getParent(), b.getParent()) ? 1.0F : 0.0F;
    Set na = Edge.neighborsOfElement(a);
    Set nb = Edge.neighborsOfElement(b);
    // Divided by the larger neighbour set, so extra neighbours on one side lower the score.
    int max = Math.max(na.size(), nb.size());
    if (max == 0)
    {
      return parents;
    }
    int matched = 0;
    for (Iterator i = na.iterator(); i.hasNext();)
    {
      Element x = (Element) i.next();
      for (Iterator j = nb.iterator(); j.hasNext();)
      {
        // Each left neighbour counts once, at its first match. A right neighbour may be counted
        // for several left ones.
        if (context.sameElement(x, (Element) j.next()))
        {
          matched++;
          break;
        }
      }
    }
    // 0.5F * matched is computed first, so the division is done in float. Example: matched parents
    // and 2 of 4 give 0.5 + 0.5 * 2 / 4 = 0.75.
    return 0.5F * parents + 0.5F * matched / max;
  }
}
