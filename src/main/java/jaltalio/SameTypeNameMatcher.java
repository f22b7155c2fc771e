/*
 * Exact-match rule: two typed elements are the same when their runtime classes match and their
 * PropName values are equal, non-null strings. Any missing value means no match, and the weight is
 * fixed at 1.
 */
package jaltalio;

class SameTypeNameMatcher implements NameMatcher
{
  public boolean matches(Element ta, Element tb)
  {
    TypedElement a = (TypedElement)ta;
    TypedElement b = (TypedElement)tb;
    
    if(!a.getClass().equals(b.getClass()))
    {
      return false;
    }

    NamedValue pala = a.getPropName();
    NamedValue palb = b.getPropName();
    
    if(pala==null || palb==null)
    {
      return false;
    }
    
    String sa = pala.getValue().asString();
    String sb = palb.getValue().asString();
    
    if(sa==null || sb==null)
    {
      return false;
    }
    else
    {
      return sa.equals(sb);
    }
  }

  public float getWeight()
  {
    return 1.0F;
  }
}
