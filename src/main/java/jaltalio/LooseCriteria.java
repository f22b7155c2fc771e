/*
 * Pairs two assignments at full weight when their names are equal, without comparing anything
 * else.
 */
package jaltalio;

/**
 * Pairs blocks of the same name whatever their type.
 */
class LooseCriteria implements NameMatcher
{
  final BlockMatcher owner;

  LooseCriteria(BlockMatcher owner)
  {
    this.owner = owner;
  }

  public boolean matches(Element a, Element b)
  {
    if (!(a instanceof Assignment) || !(b instanceof Assignment))
    {
      return false;
    }
    NamedValue na = ((Assignment) a).getNameAttribute();
    // A missing first name never matches, even when the second is missing too.
    return na != null && ComparatorBase.valuesEqual(na, ((Assignment) b).getNameAttribute());
  }

  public float getWeight()
  {
    return 1.0F;
  }
}
