/*
 * Base for comparators that share one MatchContext. createMatch records a forced full-score
 * pairing in that context. compareCollections pairs two collections by generic similarity and
 * recurses into each matched pair's elements. compareGeneric applies that to the children of
 * existing matches.
 */
package jaltalio;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MatchComparator
{
  private static final Logger log = LoggerFactory.getLogger(MatchComparator.class);
  
  protected final MatchContext context;

  public MatchComparator(MatchContext context)
  {
    this.context = context;
  }
  
  protected boolean isSpecial()
  {
    return context instanceof SpecialContext;
  }

  /**
   * The pair is created with score 1.0 and assigned in the context immediately, whatever the
   * elements contain.
   */
  public ScoredMatch createMatch(final Element left, final Element right, ProgressReporter progress)
  {
    ScoredMatch m = new ScoredMatch(left, right, 1.0f);
    m.assign(context);
    progress.setMax(2L);
    return m;
  }

  public MatchSet compareGeneric(MatchSet helper, ProgressReporter progress)
  {
    log.debug("Comparing generic elements...");

    MatchSet result = new MatchSet();

    for(ScoredMatch unit : (Iterable<ScoredMatch>)helper)
    {
      final Element left = unit.getLeft();
      final Element right = unit.getRight();

      // Assignments are skipped, as are pairs where either side lacks children.
      if(!(left instanceof Assignment) && left.hasChildren() && right.hasChildren())
      {
        result.addAllFrom(compareCollections(left.getChildren(), right.getChildren(), progress));
      }
    }
    
    return result;
  }
  
  public MatchSet compareCollections(Collection left, Collection right, ProgressReporter progress)
  {    
    MatchSet result = new MatchSet();
    
    // If either side is empty there is nothing to pair, so an empty set is returned and no
    // recursion happens.
    if(left.size() == 0 || right.size() == 0)
    {
      return result;
    }
    
    ElementMatcher matcherMatcher = new ElementMatcher(left, right, context);
    
    // Pairs need a generic similarity of 0.5; that comparator returns at least 0.5 for any pair of
    // the same class and section.
    matcherMatcher.matchBySimilarity(new GenericElementComparator(), 0.5f, progress);
    
    MatchSet matches = new MatchSet(matcherMatcher.getMatches());
    
    MatchSet content = new MatchSet();
    
    for(ScoredMatch m : (Iterable<ScoredMatch>)matches)
    {
      // Recurses into each matched pair's elements. Depth follows the element tree and stops where
      // a side has no elements.
      content.addAllFrom(compareCollections(m.getLeft().getElements(), m.getRight().getElements(), progress ));
    }
    
    matches.addAllFrom(content);
    
    return matches;
  }
}
