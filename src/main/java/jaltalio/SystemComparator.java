/*
 * Compares two systems by running a separate pass for each part. List data is matched by block
 * similarity and auxiliary lists by type and name. Links are paired by sorted block name, and
 * ports by the integrator port rules. Subsystem blocks, charts and masks are compared only when
 * present on both sides. All results go into one set of distinct matches.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemComparator extends MatchComparator
{
  /**
   * Package-visible so ArrayElementComparator can log through it.
   */
  static final Logger log = LoggerFactory.getLogger(SystemComparator.class);
  
  private final Assignment leftSystem;
  private final Assignment rightSystem;
  
  public SystemComparator(Assignment l, Assignment r, MatchContext context)
  {
    super(context);
    leftSystem = l;
    rightSystem = r;
  }
  
  public MatchSet compare(ProgressReporter progress)
  {
    MatchSet blockMatch = new MatchSet();
    MatchSet chartMatches = new MatchSet();
    MatchSet maskMatches = new MatchSet();

    MatchSet listData = compareNamedCollections(leftSystem.getListDataList(), rightSystem.getListDataList(), progress);
    MatchSet auxiliary = compareLists(leftSystem.getAuxiliaryDataList(), rightSystem.getAuxiliaryDataList(), progress);
    MatchSet links = compareContainers(leftSystem.getLinkData(), rightSystem.getLinkData(), progress);

    // Block matching needs subsystems on both sides. Chart matching additionally needs mask
    // objects on both sides.
    if (leftSystem.getSubsystem() != null && rightSystem.getSubsystem() != null)
    {
      blockMatch = new BlockMatcher(leftSystem.getSubsystem(), rightSystem.getSubsystem(), this.context).diff(progress);

      if (leftSystem.getMaskObject() != null && rightSystem.getMaskObject() != null)
      {
        chartMatches = new ChartComparator(leftSystem.getMaskObject(), rightSystem.getMaskObject(), this.context).compareCharts(progress);
      }
    }

    MatchSet portList = compareElements(leftSystem.getPortList(), rightSystem.getPortList(), progress);

    MaskBlock mla = leftSystem.getMask();
    MaskBlock mlb = rightSystem.getMask();

    if (mla != null && mlb != null)
    {
      maskMatches = new ContainerComparison(mla, mlb, this.context).match(progress);
    }

    MatchSet ports = compareLists(leftSystem.getAuxiliaryDataList(), rightSystem.getAuxiliaryDataList(), progress);

    // A HashSet collapses matches that several passes produced alike.
    Set matches = new HashSet();
    matches.addAll(portList.getItems());
    matches.addAll(listData.getItems());
    matches.addAll(auxiliary.getItems());
    matches.addAll(links.getItems());
    matches.addAll(blockMatch.getItems());
    matches.addAll(chartMatches.getItems());
    matches.addAll(maskMatches.getItems());
    matches.addAll(ports.getItems());
    return new MatchSet(matches);
  }
  
  
  private MatchSet compareElements(Collection left, Collection right, ProgressReporter progress)
  {
    ElementMatcher matcher = new ElementMatcher(left, right, this.context);
    // IntegratorComparator returns only 0 or 1, so only a full port match can reach the 0.75
    // threshold.
    matcher.matchBySimilarity(new IntegratorComparator(this), 0.75f, progress);
    return new MatchSet(matcher.getMatches());
  }
  
  /**
   * First pairs elements exactly by class and PropName. Then, for each pair with content on both
   * sides, it pairs their elements by array-element similarity at 0.75. An empty list on either
   * side returns an empty set at once.
   */
  private MatchSet compareLists(List listLeft, List listRight, ProgressReporter progress)
  {
    MatchSet result = new MatchSet();
    
    if (listLeft.size() < 1 || listRight.size() < 1)
    {
      return result;
    }
    
    ArrayList left = new ArrayList(listLeft);
    ArrayList right = new ArrayList(listRight);
    
    ElementMatcher matcher = new ElementMatcher(left, right, this.context);
    matcher.matchExact(new SameTypeNameMatcher(), progress);
    result.addAll(matcher.getMatches());
    MatchSet content = new MatchSet();
    
    // A copy of the items is iterated, and nested matches are collected separately, so the result
    // set is not changed during iteration.
    for (Iterator itr = new ArrayList(result.getItems()).iterator(); itr.hasNext();)
    {
      ScoredMatch m = (ScoredMatch)itr.next();
      Element a = m.getLeft();
      Element b = m.getRight();
      if ((a.hasContent()) && (b.hasContent()))
      {
        matcher = new ElementMatcher(a.getElements(), b.getElements(), this.context);
        matcher.matchBySimilarity(new ArrayElementComparator(), 0.75f, progress);
        
        content.addAll(matcher.getMatches());
        
      }
    }
    
    result.addAll(content.getItems());
    
    return result;
  }
  
  /**
   * Both sides are first recorded as a forced match. A merge-join over the links, sorted by block
   * name, then pairs equal names one to one. For example, left A, C, D and right B, C, D skip A
   * and B and pair C and D. A missing side yields an empty set.
   */
  private MatchSet compareContainers(LinkData a, LinkData b, ProgressReporter progress)
  {
    MatchSet result = new MatchSet();
    
    if ((a == null) || (b == null))
    {
      return result;
    }
    
    ScoredMatch sysMatch = createMatch(a, b, progress);
    result.add(sysMatch);
    
    ArrayList linkLeft = new ArrayList(a.getLinks());
    Collections.sort(linkLeft, BlockNameComparator.INSTANCE);
    ArrayList linkRight = new ArrayList(b.getLinks());
    Collections.sort(linkRight, BlockNameComparator.INSTANCE);
    
    int l = 0;
    for (int r = 0; (l < linkLeft.size()) && (r < linkRight.size()); )
    {
      DialogParameters leftBlock = (DialogParameters)linkLeft.get(l);
      DialogParameters rightBlock = (DialogParameters)linkRight.get(r);
      // compareTo may return any int, so signum reduces it to the three cases. Duplicate names
      // pair off in sorted order.
      switch (Integer.signum(BlockNameComparator.INSTANCE.compareBlocks(leftBlock, rightBlock)))
      {
      case -1: 
        l++;
        break;
      case 0: 
        result.add(createMatch(leftBlock, rightBlock, progress));
        l++;
        r++;
        break;
      case 1: 
        r++;
      }
    }
    return result;
  }
  
  private MatchSet compareNamedCollections(Collection left, Collection right, ProgressReporter progress)
  {
    ElementMatcher matcher = new ElementMatcher(left, right, this.context);
    // List data is paired by BlockComparator with a 0.75 threshold.
    matcher.matchBySimilarity(new BlockComparator(), 0.75f, progress);
    return new MatchSet(matcher.getMatches());
  }
}
