package jaltalio;

/**
 * A comparator that can also score two children in the light of their matched parents.
 */
public interface ContextComparator extends Similarity
{
  /**
   * The parents are the matched pair under which both children sit.
   */
  float compareInContext(Element parentL, Element parentR, Element childL, Element childR);
}
