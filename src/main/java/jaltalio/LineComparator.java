package jaltalio;

/**
 * Scores two lines that are attached to no block by their names and their points.
 */
class LineComparator extends ComparatorBase implements Similarity
{
  final BlockMatcher owner;

  LineComparator(BlockMatcher owner)
  {
    this.owner = owner;
  }

  public float compare(Element a, Element b)
  {
    // A non-Line on either side scores 0 instead of failing the cast.
    if (!(a instanceof Line) || !(b instanceof Line))
    {
      return 0.0F;
    }
    Line la = (Line) a;
    Line lb = (Line) b;
    float name = stringScore(la.getNameAttribute(), lb.getNameAttribute());
    float points = stringScore(la.getPoints(), lb.getPoints());
    // Name and points are scored separately and then blended into one score.
    return SimilarityUtils.blendScore(name, points);
  }
}
