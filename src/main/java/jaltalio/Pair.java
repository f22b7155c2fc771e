package jaltalio;

import java.util.Objects;

/**
 * A left element paired with a right element and the score of the pairing (0..1). Two pairs are
 * equal when they pair the same elements, whatever the score.
 */
public class Pair
{
  final Element left;
  final Element right;
  /**
   * The score takes no part in equals or hashCode.
   */
  final float score;

  public Pair(Element left, Element right, float score)
  {
    this.left = left;
    this.right = right;
    this.score = score;
  }

  public Element getLeft()
  {
    return left;
  }

  public Element getRight()
  {
    return right;
  }

  public Element getFirst()
  {
    return left;
  }

  public Element getSecond()
  {
    return right;
  }

  public float getScore()
  {
    return score;
  }

  /**
   * Records this pair in the context for both of its elements.
   */
  public void assign(MatchContext context)
  {
    context.assign(this);
  }

  /**
   * Records the pair exactly like assign; markParent does the same.
   */
  public void markMatched(MatchContext context)
  {
    assign(context);
  }

  public void markParent(MatchContext context)
  {
    assign(context);
  }

  /**
   * Drops this pair from the context, where it is still recorded, after it lost to a better one.
   */
  public void resolve(MatchContext context)
  {
    context.unassign(this);
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof Pair))
    {
      return false;
    }
    Pair other = (Pair) obj;
    // Objects.equals allows a null element on either side.
    return Objects.equals(left, other.left) && Objects.equals(right, other.right);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(left, right);
  }

  @Override
  public String toString()
  {
    return "(" + left + ", " + right + ", " + score + ")";
  }
}
