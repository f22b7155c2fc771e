package jaltalio;

/**
 * Scores two blocks of one system pair: blocks of another type score 0, others blend the name
 * with the position and attributes. In context (neighbours of matched blocks) the same type alone
 * gives at least 0.5.
 */
class CriteriaHelper extends ComparatorBase implements ContextComparator
{
  final BlockMatcher owner;

  CriteriaHelper(BlockMatcher owner)
  {
    this.owner = owner;
  }

  static boolean sameType(Assignment a, Assignment b)
  {
    // A null block type on the first side never matches, not even another null.
    String ta = a.getBlockType();
    return ta != null && ta.equals(b.getBlockType());
  }

  public float compare(Element a, Element b)
  {
    // A pair where either side is not an Assignment scores 0.
    if (!(a instanceof Assignment) || !(b instanceof Assignment))
    {
      return 0.0F;
    }
    Assignment ea = (Assignment) a;
    Assignment eb = (Assignment) b;
    return sameType(ea, eb) ? similarityOf(ea, eb) : 0.0F;
  }

  public float compareInContext(Element parentL, Element parentR, Element childL, Element childR)
  {
    if (!(childL instanceof Assignment) || !(childR instanceof Assignment)
        || !sameType((Assignment) childL, (Assignment) childR))
    {
      return 0.0F;
    }
    // The same type alone gives 0.5; for example a similarity of 0.4 gives 0.5 + 0.2 = 0.7.
    return 0.5F + 0.5F * similarityOf((Assignment) childL, (Assignment) childR);
  }

  /**
   * The name weighs most; position and attributes refine it.
   */
  public float similarityOf(Assignment a, Assignment b)
  {
    float name = valueSimilarity(a.getNameAttribute(), b.getNameAttribute());
    // Position and attributes weigh half each in the part blended with the name.
    float rest = 0.5F * matchValues(a.getPositionAttribute(), b.getPositionAttribute()) + 0.5F * scoreOf(a, b);
    return SimilarityUtils.blendScore(name, rest);
  }

  /**
   * True when every coordinate of the two positions differs by at most range.
   */
  public boolean matchesRange(Assignment a, Assignment b, int range)
  {
    NamedValue pa = a.getPositionAttribute();
    NamedValue pb = b.getPositionAttribute();
    // Two missing positions match, but only one missing fails.
    if (pa == null || pb == null)
    {
      return pa == pb;
    }
    // Brackets become spaces and the rest is split on whitespace, commas and semicolons, so "[10,
    // 20, 30, 40]" gives four coordinates.
    String[] ca = textOf(pa).replaceAll("[\\[\\]]", " ").trim().split("[\\s,;]+");
    String[] cb = textOf(pb).replaceAll("[\\[\\]]", " ").trim().split("[\\s,;]+");
    if (ca.length != cb.length)
    {
      return false;
    }
    try
    {
      for (int i = 0; i < ca.length; i++)
      {
        // For example 10 against 13 with range 2 fails, while range 3 passes.
        if (Math.abs(Double.parseDouble(ca[i]) - Double.parseDouble(cb[i])) > range)
        {
          return false;
        }
      }
    }
    catch (NumberFormatException e)
    {
      // A coordinate that is not a number, an empty position included, means no match.
      return false;
    }
    return true;
  }
}
