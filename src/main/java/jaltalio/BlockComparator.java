package jaltalio;

class BlockComparator extends ComparatorBase implements Similarity
{
  public float compare(Element a, Element b)
  {
    ListData ad = (ListData)a;
    ListData bd = (ListData)b;
    // Two interface lists always match, an interface list never matches another list.
    // Otherwise the score is dominated by the list type and refined by element similarity.

    if (ad.isInterfaceList() && bd.isInterfaceList())
    {
      return 1.0F;
    }
    if ((ad.isInterfaceList()) || (bd.isInterfaceList()))
    {
      return 0.0F;
    }
    // A same list type alone gives 0.95; attribute similarity adds at most 0.05.
    return 0.95F * (sameValue(ad.getListType(), bd.getListType()) ? 1.0F : 0.0F) + 0.05F * scoreOf(ad, bd);
  }
}
