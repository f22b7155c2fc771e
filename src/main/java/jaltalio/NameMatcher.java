package jaltalio;

/**
 * Decides whether two elements are exactly the same one, for example by name; matched pairs get
 * the matcher's weight as score.
 */
public interface NameMatcher
{
  boolean matches(Element left, Element right);

  float getWeight();

  /**
   * The score equals the weight unless an implementation overrides it.
   */
  default float getScore()
  {
    return getWeight();
  }
}
