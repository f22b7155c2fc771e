/*
 * A scored pair with an optional parent match. The parent is used only to break ties between
 * conflicting matches of equal score when sorting.
 */
package jaltalio;

public final class ScoredMatch extends Pair
{
  protected final ScoredMatch parent;
  
  public ScoredMatch(Element left, Element right, float score)
  {
    this(left, right, score, null);
  }
  
  public ScoredMatch(Element left, Element right, float score, ScoredMatch parent)
  {
    super(left, right, score);
    this.parent = parent;
  }

  public ScoredMatch(Pair match)
  {
    this(match.getLeft(), match.getRight(), match.getScore());
  }

  /**
   * Two matches conflict when they share exactly one side, compared by reference. For example,
   * (A,X) and (A,Y) conflict, while (A,X) and (B,Y) do not, and neither do two matches with the
   * same A and X.
   */
  public boolean conflictsWith(ScoredMatch other)
  {
    return this.getLeft() == other.getLeft() && this.getRight() != other.getRight() ||
           this.getLeft() != other.getLeft() && this.getRight() == other.getRight();
  }

  public ScoredMatch getParent()
  {
    return parent;
  }
}
