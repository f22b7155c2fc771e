package jaltalio;

/**
 * Scores the states, junctions and ports reached through the transitions of matched elements,
 * with the comparator of their kind. In context (reached from a matched pair) the same kind alone
 * gives at least 0.5.
 */
class TransitionComparator implements ContextComparator
{
  final DiagramMatcher owner;

  TransitionComparator(DiagramMatcher owner)
  {
    this.owner = owner;
  }

  public float compare(Element a, Element b)
  {
    // Elements of different kinds always score 0.
    if (!SimilarityBase.sameKind(a, b))
    {
      return 0.0F;
    }
    if (a instanceof State)
    {
      return new ElementSimilarity(owner).compare(a, b);
    }
    if (a instanceof Junction)
    {
      return new ConnectorSimilarity(owner).compare(a, b);
    }
    if (a instanceof EntryExitPort)
    {
      return new StateSimilarity(owner).compare(a, b);
    }
    // Elements of the same kind that are none of these three types score 0.
    return 0.0F;
  }

  public float compareInContext(Element parentL, Element parentR, Element childL, Element childR)
  {
    if (!SimilarityBase.sameKind(childL, childR))
    {
      return 0.0F;
    }
    // Maps a score s to 0.5 + 0.5 s. Example: 0.4 gives 0.7. The parents are not used.
    return 0.5F + 0.5F * compare(childL, childR);
  }
}
