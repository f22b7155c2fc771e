package jaltalio;

import java.util.Comparator;

/**
 * Orders matches from highest to lowest score.
 */
class ScoreComparator implements Comparator
{
  final MatchSet owner;

  ScoreComparator(MatchSet owner)
  {
    this.owner = owner;
  }

  /**
   * Compares the score and then the parent score if the corresponding match
   * conflicts.
   * 
   * Reversed for a descending order sort.
   * @param a First match
   * @param b Second match
   * @return Descending score comparison, conflict aware.
   */
  public int reverseCompare(ScoredMatch a, ScoredMatch b)
  {
    return -compareByScoreThenParent(a, b);
  }

  private int compareByScoreThenParent(ScoredMatch a, ScoredMatch b)
  {
    int result = 0;
    
    if(a != null && b != null)
    {
      result = Float.compare(a.getScore(), b.getScore());
      
      // Equal scores are only separated when the matches conflict, by comparing their parents
      // recursively; a null parent on either side ends the tie as equal.
      if(result == 0 && a.conflictsWith(b))
      {
        result = compareByScoreThenParent(a.getParent(), b.getParent());
      }
    }
    
    return result;
  }

  public int compare(Object a, Object b)
  {
    return reverseCompare((ScoredMatch)a, (ScoredMatch)b);
  }
}
