/*
 * Grows a tree of consistent matches outward from a root match. It walks the related elements of
 * each leaf and keeps candidates scoring at least 0.8. Conflicting candidates fork off alternative
 * trees, which are collected in a list shared by all branches. Each tree's own items hold the
 * matches it has accepted.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import com.garravik.module.util.SetMultiMap;

public class MatchTree extends MatchSet
{
  private final ScoredMatch root;
  /**
   * Every left-to-right pair already scored, so no pair is compared twice within a tree.
   */
  private final SetMultiMap usedPairs;
  /**
   * Shared by a tree and all its branches; each forked branch is appended here.
   */
  private final ArrayList finished;
  /**
   * Frontier of matches still to expand, processed first in first out.
   */
  protected final List leaves;
  
  public MatchTree(ScoredMatch topMatch, ArrayList frontier)
  {
    root = topMatch;
    finished = frontier;
    usedPairs = new SetMultiMap();
    leaves = new LinkedList();
    leaves.add(topMatch);
    usedPairs.put(topMatch.getLeft(), topMatch.getRight());
  }

  public MatchTree(ScoredMatch topMatch, Set matches, List frontier, SetMultiMap usedPairs, ArrayList finished)
  {
    // The given set becomes this branch's items directly.
    super(matches);
    this.root = topMatch;
    this.finished = finished;
    this.leaves = frontier;
    this.usedPairs = usedPairs;
  }

  public boolean hasPairing(Element left, Element right)
  {
    Set set = usedPairs.getSet(left);
    return set!=null && set.contains(right);
  }
  
  /**
   * Breadth-first expansion: each leaf is accepted into the tree, then the IN-related elements of
   * its two sides are paired. The loop ends when no leaves remain.
   */
  public void expand(Similarity match, MatchContext context)
  {
    while(!leaves.isEmpty())
    {
      ScoredMatch leaf = (ScoredMatch)leaves.remove(0);
      add(leaf);

      MatchSet candidates = new MatchSet();

      Set lefts = SimilarityUtils.getRelatedFiltered(leaf.getLeft(), Direction.IN);
      Set rights = SimilarityUtils.getRelatedFiltered(leaf.getRight(), Direction.IN);
      
      for(Element l : (Set<Element>)lefts)
      {
        for(Element r : (Set<Element>)rights)
        {
          // Pairs already matched in the context, or already tried in this tree, are skipped.
          if(!context.isMatched(l, Side.LEFT) &&
             !context.isMatched(r, Side.RIGHT) &&
             !hasPairing(l, r))
          {
            // The pair is recorded before scoring, so a pair below 0.8 is never retried either.
            usedPairs.put(l, r);
            float score = match.compare(l, r);
        
            if(score>=0.8f)
            {
              candidates.add(new ScoredMatch(l,r,score));
            }
          }
        }
      }
      
      // Drops lower-scoring candidates that clash with higher ones and resolves them in the
      // context. Equal-score clashes remain.
      candidates.resolveMatches(context);
      
      List conflicts = new ArrayList();
      List nonconflicts = new ArrayList();
      
      for(ScoredMatch c : (Iterable<ScoredMatch>)candidates)
      {
        // A candidate conflicts if it clashes with an accepted match, a pending leaf or another
        // surviving candidate, which can happen after ties.
        if(containsConflict(c) || conflictsWithLeaf(c) || 
           candidates.containsConflict(c))
        {
          conflicts.add(c);
        }
        else
        {
          nonconflicts.add(c);
        }
      }
      
      for(ScoredMatch nc : (List<ScoredMatch>)nonconflicts)
      {
        leaves.add(nc);
      }
      
      for(ScoredMatch c : (List<ScoredMatch>)conflicts)
      {
        // Each conflicting candidate forks a branch that takes it, while this tree continues
        // without it.
        MatchTree branch = branchWith(c);
        finished.add(branch);
      }
    }
  }

  private boolean conflictsWithLeaf(ScoredMatch candidate)
  {
    for(ScoredMatch l : (List<ScoredMatch>)leaves)
    {
      if(l.conflictsWith(candidate))
      {
        return true;
      }
    }
    
    return false;
  }

  /**
   * The branch keeps the matches and leaves that do not clash with the new match, then adds it as
   * a leaf. It gets its own copy of the tried pairs so the two trees diverge from here.
   */
  private MatchTree branchWith(ScoredMatch match)
  {
    Set matches = new HashSet();
    
    for(ScoredMatch m : (Set<ScoredMatch>)items)
    {
      if(!m.conflictsWith(match))
      {
        matches.add(m);
      }
    }
    
    List leafs = new LinkedList();

    for(ScoredMatch l : (List<ScoredMatch>)leaves)
    {
      if(!l.conflictsWith(match))
      {
        leafs.add(l);
      }
    }
    
    leafs.add(match);
    
    return new MatchTree(root, matches, leafs, (SetMultiMap)usedPairs.clone(), finished);
  }

  /**
   * Returns false as soon as any match of the other tree clashes with a match here.
   */
  public boolean isCompatibleWith(MatchTree other)
  {
    boolean result = true;
    
    for(ScoredMatch m : (Iterable<ScoredMatch>)other)
    {
      if(containsConflict(m))
      {
        result = false;
        break;
      }
    }
    
    return result;
  }
  
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    sb.append("Nodes{");
    
    for(ScoredMatch node : (Set<ScoredMatch>)items)
    {
      // The root is marked with R; the check is by reference.
      if(node==root)
      {
        sb.append("R");
      }
      sb.append(node.toString());
      sb.append(", ");
    }
    
    sb.append("} ");
    sb.append("Leaves{");
    
    for(ScoredMatch leaf : (List<ScoredMatch>)leaves)
    {
      sb.append(leaf.toString());
      sb.append(", ");
    }
    
    sb.append("}");
    sb.append("]");
    
    return sb.toString();
  }
}
