package jaltalio;

/**
 * Which blocks may be paired in each pass of SetMatcher: in the first pass blocks of the same type
 * and name, from the second pass on blocks of the same type.
 */
class MatchCriteria extends CriteriaHelper
{
  /**
   * This starts true, so names are required even before prepareFirstPass is called.
   */
  private boolean sameNameRequired = true;

  MatchCriteria(BlockMatcher owner)
  {
    super(owner);
  }

  public void prepareFirstPass()
  {
    sameNameRequired = true;
  }

  public void prepareSecondPass()
  {
    sameNameRequired = false;
  }

  public boolean isCandidate(Assignment a, Assignment b)
  {
    if (!sameType(a, b))
    {
      return false;
    }
    // In the first pass, both type and name attribute must match; after prepareSecondPass, only
    // type must.
    return !sameNameRequired || valuesEqual(a.getNameAttribute(), b.getNameAttribute());
  }
}
