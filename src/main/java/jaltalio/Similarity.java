package jaltalio;

/**
 * Scores how alike two elements are, from 0 (nothing alike) to 1 (the same).
 */
@FunctionalInterface
public interface Similarity
{
  float compare(Element left, Element right);
}
