/*
 * Runs a whole model comparison in three passes that share one MatchContext: Simulink systems from
 * the headers, Stateflow from the bodies, then the generic children. The passes run in that order,
 * and their matches are merged into one ItemSet. Progress is sized by the total length of both
 * models.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelComparison
{
  private static final Logger log = LoggerFactory.getLogger(ModelComparison.class);
  private final NodeContext left;
  private final NodeContext right;
  private final MatchContext context;

  public ModelComparison(NodeContext modelL, NodeContext modelR, MatchContext context, ComparisonOptions options)
  {
    if (modelL == null)
    {
      // Null models are rejected here, but a null context is not checked.
      throw new NullPointerException("Parameter 0 is null");
    }
    if (modelR == null)
    {
      throw new NullPointerException("Parameter 1 is null");
    }
    this.left = modelL;
    this.right = modelR;
    this.context = context;
  }

  public ItemSet compare(ProgressReporter progress)
  {
    progress.setTotal(left.getTotalLength() + right.getTotalLength());

    // A HashSet merges the three results, so a match found by more than one pass appears once.
    Set matches = new HashSet();
    matches.addAll(compareSimulink(progress).getItems());
    matches.addAll(compareStateflow(progress).getItems());
    matches.addAll(compareGeneric(progress).getItems());
    progress.begin();
    return new ItemSet(matches);
  }

  private MatchSet compareGeneric(ProgressReporter progress)
  {
    log.info("===Comparison of generic elements started===");
    return new ListComparison(left.getChildren(), right.getChildren(), this.context).match(progress);
  }

  private MatchSet compareSimulink(ProgressReporter progress)
  {
    log.info("===Simulink comparison started===");
    return new TopSystemsComparison(left.getHeader(), right.getHeader(), this.context).match(progress);
  }

  private MatchSet compareStateflow(ProgressReporter progress)
  {
    log.info("===Stateflow comparison started===");
    StateflowChart sfcl = left.getBody();
    StateflowChart sfcr = right.getBody();
    MatchSet results = new MatchSet();
    // Stateflow is compared only when both models have a body. Otherwise this pass contributes an
    // empty set.
    if ((sfcl != null) && (sfcr != null))
    {
      SystemComparison sc = new SystemComparison(sfcl.machine, sfcr.machine, this.context);
      results.addAllFrom(sc.match(progress));
      // Machines are matched first, then the charts, with both results merged.
      results.addAllFrom(sc.matchCharts(sfcl, sfcr, progress));
    }
    return results;
  }
}
