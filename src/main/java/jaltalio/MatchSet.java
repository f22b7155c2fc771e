/*
 * Holds a set of scored matches and offers operations over it. It can sort them best first, prune
 * those that clash on a left or right element, check a candidate for conflicts, average their
 * scores and assign them all in a context. Both pruning methods sort a copy and remove from the
 * live set.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MatchSet implements Iterable<ScoredMatch>
{
  protected Set items;
  
  public MatchSet()
  {
    // A LinkedHashSet keeps insertion order for iteration and toString.
    this.items = new LinkedHashSet();
  }
  
  public MatchSet(Set matches)
  {
    // The given set is used as the backing store itself, so later adds and removals show in it.
    this.items = matches;
  }

  public void add(ScoredMatch m)
  {
    items.add(m);
  }
  
  public Iterator iterator()
  {
    return items.iterator();
  }
  
  /**
   * Returns a sorted list of the contents.
   * @return The contained matches sorted from best to worst.
   */
  public List<ScoredMatch> getSortedList()
  {
    ArrayList result = new ArrayList(items);
    
    // ScoreComparator sorts by descending score. Equal scores that conflict are ordered by their
    // parents' scores.
    Collections.sort(result, new ScoreComparator(this));

    return result;
  }

  /**
   * Removes conflicting contents, leaving an optimistic selection.
   */
  public void removeConflicts()
  {
    // Greedy selection from best to worst: a match is kept only if neither its left nor its right
    // element is already taken. For example, sorted (A,X) 0.9, (A,Y) 0.9, (B,X) 0.8 keeps only
    // (A,X).
    Set items = this.items;

    ArrayList s = new ArrayList(items);
    Collections.sort(s, new ScoreComparator(this));

    HashSet usedLeft = new HashSet();
    HashSet usedRight = new HashSet();
    
    for(ScoredMatch match : (ArrayList<ScoredMatch>)s)
    {
      boolean unavailable = 
        usedLeft.contains(match.left) ||
        usedRight.contains(match.right);
      
      if(unavailable)
      {
        // Removing from the live set is fine because the loop walks the sorted copy.
        items.remove(match);
      }
      else
      {
        usedLeft.add(match.left);
        usedRight.add(match.right);
      }      
    }
  }

  /**
   * Removes the matches whose left or right element is already taken by a
   * higher scoring match and resolves them in the context. Matches with equal
   * scores do not exclude each other.
   */
  public void resolveMatches(MatchContext context)
  {
    // Unlike removeConflicts, matches of equal score never exclude each other. For example, (A,X)
    // 0.9, (A,Y) 0.9 and (B,X) 0.8 keep both 0.9 matches and drop only (B,X).
    Set items = this.items;

    ArrayList s = new ArrayList(items);
    Collections.sort(s, new ScoreComparator(this));

    HashSet usedLeft = new HashSet();
    HashSet usedRight = new HashSet();
    HashSet pendingUsedLeft = new HashSet();
    HashSet pendingUsedRight = new HashSet();
    float lastScore = -1;
    
    for(ScoredMatch match : (ArrayList<ScoredMatch>)s)
    {
      // Elements claimed at the previous score become binding only once the score drops, which is
      // how ties survive.
      if(match.score != lastScore)
      {
        if(!pendingUsedLeft.isEmpty())
        {
          usedLeft.addAll(pendingUsedLeft);
          pendingUsedLeft = new HashSet();
        }
        if(!pendingUsedRight.isEmpty())
        {
          usedRight.addAll(pendingUsedRight);
          pendingUsedRight = new HashSet();
        }
      }
      
      boolean unavailable = 
        usedLeft.contains(match.left) ||
        usedRight.contains(match.right);
      
      if(unavailable)
      {
        items.remove(match);
        // Dropped matches are also resolved in the context, not just discarded.
        match.resolve(context);
      }
      else
      {
        pendingUsedLeft.add(match.left);
        pendingUsedRight.add(match.right);
      }
      
      lastScore = match.score;
    }
  }
  
  public boolean isEmpty()
  {
    return items.isEmpty();
  }

  public void addAll(Collection matches)
  {
    items.addAll(matches);
  }
  
  public void addAllFrom(MatchSet other)
  {
    items.addAll(other.items);
  }
  
  public Collection getItems()
  {
    return items;
  }
  
  public boolean containsConflict(ScoredMatch candidate)
  {
    for(ScoredMatch e : (Set<ScoredMatch>)items)
    {
      if(e.conflictsWith(candidate))
      {
        return true;
      }
    }
    
    return false;
  }

  public int size()
  {
    return items.size();
  }
  
  public String toString()
  {
    StringBuilder s = new StringBuilder();
    s.append("[");
    
    for(ScoredMatch e : (Set<ScoredMatch>)items)
    {
      s.append(e.toString());
      s.append(", ");
    }
    s.append("]");
    return s.toString();
  }

  public float averageScore()
  {
    float sum = 0.0f;
    
    for(ScoredMatch e : (Set<ScoredMatch>)items)
    {
      sum += e.getScore();
    }

    // With no items this computes 0/0 in float, which yields NaN.
    sum /= items.size();
    return sum;
  }

  public void assignAll(MatchContext context)
  {
    // Each item is treated as a Pair so it can assign itself in the context.
    for(Pair match : (Set<Pair>)items)
    {
      match.assign(context);
    }
  }
}
