package jaltalio;

/**
 * A comparator that can also score two children in the light of their matched parents.
 */
public interface ContextComparator extends Comparator2
{
  float compareInContext(Element2 parentL, Element2 parentR, Element2 childL, Element2 childR);
}
