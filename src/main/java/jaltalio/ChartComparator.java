/*
 * Matches two charts. It records forced matches for the charts and their instances, then adds
 * child and diagram matches. Finally, for each left qualified name the shared context has already
 * matched, it compares the blocks that own both sides as whole systems. Every result is merged
 * into one MatchSet.
 */
package jaltalio;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ChartComparator extends AbstractComparison
{
  private static final Logger log = LoggerFactory.getLogger(ChartComparator.class);
  private final Chart leftChart;
  private final Chart rightChart;

  public ChartComparator(Chart chartLeft, Chart chartRight, MatchContext context)
  {
    super(context);
    this.leftChart = chartLeft;
    this.rightChart = chartRight;
  }

  public MatchSet compareCharts(ProgressReporter progress)
  {
    log.debug("Comparing charts...");
    progress.end();
    ScoredMatch result = createMatch(leftChart, rightChart, progress);
    ScoredMatch instResult = createMatch(leftChart.getInstance(), rightChart.getInstance(), progress);
    MatchSet diagramResult = new DiagramMatcher(leftChart, rightChart, this.context).diff(progress);
    MatchSet matches = new MatchSet();
    matches.add(result);
    matches.add(instResult);
    // matchChildren receives the set that already holds the chart and instance matches, so those
    // two must be added before this call.
    matches.addAllFrom(matchChildren(matches, progress));
    matches.addAllFrom(diagramResult);
    // Only names already matched on the left side in the context are followed. Unmatched names
    // contribute nothing here.
    for (QualifiedNamed qual : (List<QualifiedNamed>)NameUtil.qualifiedNamesOf(leftChart))
    {
      if (this.context.isMatched(qual, Side.LEFT))
      {
        QualifiedNamed qualMatched = (QualifiedNamed)this.context.getMatch(qual, Side.LEFT).getRight();
        Assignment subSystemLeft = qual.getOwnerBlock();
        Assignment subSystemRight = qualMatched.getOwnerBlock();
        if ((subSystemLeft != null) && (subSystemRight != null))
        {
          // Pairs the owning blocks in the context first, then their full system comparison is
          // merged into the result.
          createMatch(subSystemLeft, subSystemRight, progress);
          matches.addAll(new SystemComparator(subSystemLeft, subSystemRight, this.context).compare(progress).getItems());
        }
        else
        {
          log.error("Block for Simulink based Stateflow element not found.");
        }
      }
    }
    return matches;
  }
}
