/*
 * Links a left pair, a right pair and a difference, any of which may be null until set. The
 * setters always overwrite the current value but log a warning when one is already present.
 */
package jaltalio;

public class Association
{
  private Pair left = null;
  private Pair right = null;
  private Difference difference = null;
  
  public Association(Pair left, Pair right)
  {
    this.left = left;
    this.right = right;
    this.difference = null;
  }

  public Association()
  {
    this.left = null;
    this.right = null;
    this.difference = null;
  }

  public void clearLeft()
  {
    left = null;
  }
  
  public void clearRight()
  {
    right = null;
  }

  public Pair getLeft()
  {
    return left;
  }
  public Pair getRight()
  {
    return right;
  }
  
  public boolean hasLeft()
  {
    return left!=null;
  }
  
  public boolean hasRight()
  {
    return right!=null;
  }

  public void setLeft(Pair left)
  {
    // The re-association warning is skipped while the shared similarity cache is active. The new
    // pair replaces the old one either way.
    if(this.left != null && !SimilarityCache.useSharedCache)
    {
      SimilarityCache.LOGGER.warn("Setting association when already associated");
    }
    this.left = left;
  }
  
  public void setRight(Pair right)
  {
    if(this.right != null && !SimilarityCache.useSharedCache)
    {
      SimilarityCache.LOGGER.warn("Setting association when already associated");
    }
    this.right = right;
  }
  
  public Difference getDifference()
  {
    return difference;
  }
  
  public void setDifference(Difference difference)
  {
    // There is no cache exception here, so replacing a difference is always logged.
    if(this.difference != null)
    {
      SimilarityCache.LOGGER.warn("Setting difference when one is already set");
    }
    this.difference = difference;
  }
}
