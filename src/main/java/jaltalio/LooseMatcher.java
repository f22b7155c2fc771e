package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Matches the elements left over by the earlier passes: every pair scoring at least 0.8 seeds a
 * match tree that grows through the inputs, and the largest trees that do not conflict are kept.
 */
public final class LooseMatcher
{
  private LooseMatcher()
  {
  }

  public static MatchSet matchRemaining(Set left, Set right, ContextComparator comparator,
                                       MatchContext context, ProgressReporter logger)
  {
    List seeds = new ArrayList();
    for (Iterator i = left.iterator(); i.hasNext();)
    {
      Element l = (Element) i.next();
      logger.end();
      // Elements matched by earlier passes are skipped on both sides.
      if (context.isMatched(l, Side.LEFT))
      {
        continue;
      }
      for (Iterator j = right.iterator(); j.hasNext();)
      {
        Element r = (Element) j.next();
        if (context.isMatched(r, Side.RIGHT))
        {
          continue;
        }
        float score = comparator.compare(l, r);
        // The 0.8 threshold is inclusive, so a score of exactly 0.8 seeds a tree.
        if (score >= 0.8f)
        {
          seeds.add(new ScoredMatch(l, r, score));
        }
      }
    }
    // Seeds are sorted best first, and the sort is stable, so trees from the strongest pairs come
    // first.
    seeds.sort((a, b) -> Float.compare(((ScoredMatch) b).getScore(), ((ScoredMatch) a).getScore()));

    ArrayList trees = new ArrayList();
    for (Iterator i = seeds.iterator(); i.hasNext();)
    {
      // Each tree gets the shared list so that expanding it can append branch trees.
      trees.add(new MatchTree((ScoredMatch) i.next(), trees));
    }
    // Expanding a tree may add branch trees to the end of the list; they are expanded in turn.
    for (int i = 0; i < trees.size(); i++)
    {
      ((MatchTree) trees.get(i)).expand(comparator, context);
    }
    // Larger trees come first; at equal size, the higher average score wins.
    Collections.sort(trees, (a, b) -> {
      MatchTree ta = (MatchTree) a;
      MatchTree tb = (MatchTree) b;
      int bySize = Integer.compare(tb.size(), ta.size());
      return bySize != 0 ? bySize : Float.compare(tb.averageScore(), ta.averageScore());
    });

    List chosen = new ArrayList();
    MatchSet result = new MatchSet();
    // Choosing is greedy: a tree conflicting with any tree already chosen is dropped whole.
    outer:
    for (Iterator i = trees.iterator(); i.hasNext();)
    {
      MatchTree tree = (MatchTree) i.next();
      for (Iterator j = chosen.iterator(); j.hasNext();)
      {
        if (!((MatchTree) j.next()).isCompatibleWith(tree))
        {
          continue outer;
        }
      }
      chosen.add(tree);
      result.addAllFrom(tree);
    }
    // Matches are recorded in the context only after the whole set has been chosen.
    result.assignAll(context);
    return result;
  }
}
