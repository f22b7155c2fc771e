package jaltalio;

/**
 * A context whose matches were made in advance and are kept in the process-wide shared cache;
 * the comparisons then follow these matches instead of the ones they find.
 */
public class SpecialContext extends MatchContext
{
  public SpecialContext()
  {
    super(new SimilarityCache(true));
  }
}
