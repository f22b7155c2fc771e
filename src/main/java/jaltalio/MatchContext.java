package jaltalio;

/**
 * The matches made so far in one comparison: for each element, the pair it belongs to as a left
 * element and as a right element. The comparators read it to build on earlier matches.
 */
public class MatchContext
{
  /**
   * The cache holds one Association per element, recording its left-side and right-side pair.
   */
  private final SimilarityCache cache;

  public MatchContext()
  {
    this(new SimilarityCache(false));
  }

  protected MatchContext(SimilarityCache cache)
  {
    this.cache = cache;
  }

  public void assign(Pair pair)
  {
    // Only the two entries of this pair are written. A pair already recorded for either element on
    // that side is replaced, but its other element still points at it.
    cache.getEntry(pair.getLeft()).setLeft(pair);
    cache.getEntry(pair.getRight()).setRight(pair);
  }

  /**
   * Removes the pair from the entries of its elements where it is the one recorded.
   */
  public void unassign(Pair pair)
  {
    Association l = cache.getEntry(pair.getLeft());
    // The identity check leaves alone an entry that a later assign has already given a different
    // pair.
    if (l.getLeft() == pair)
    {
      l.clearLeft();
    }
    Association r = cache.getEntry(pair.getRight());
    if (r.getRight() == pair)
    {
      r.clearRight();
    }
  }

  public boolean isMatched(Element e, Side side)
  {
    return pairFor(e, side) != null;
  }

  public boolean isOnSide(Element e, Side side)
  {
    return isMatched(e, side);
  }

  /**
   * The pair that holds the element on the given side, or null.
   */
  public Pair pairFor(Element e, Side side)
  {
    Association entry = cache.getEntry(e);
    return side == Side.LEFT ? entry.getLeft() : entry.getRight();
  }

  /**
   * Returns the whole pair holding e on the given side, not the element on the other side.
   */
  public Pair counterpartOn(Element e, Side side)
  {
    return pairFor(e, side);
  }

  public Pair getMatch(Element e, Side side)
  {
    return pairFor(e, side);
  }

  /**
   * True when both are null or the left element is matched to the right one.
   */
  public boolean sameElement(Element l, Element r)
  {
    if (l == null || r == null)
    {
      return l == r;
    }
    // Only the left-side record of l is consulted; a pair with r on the left and l on the right
    // gives false.
    Pair pair = pairFor(l, Side.LEFT);
    return pair != null && pair.getRight() == r;
  }

  public boolean sameOwner(Element l, Element r)
  {
    return sameElement(l, r);
  }

  public Association getEntry(Element e)
  {
    return cache.getEntry(e);
  }
}
