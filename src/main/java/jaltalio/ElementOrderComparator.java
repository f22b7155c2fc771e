/*
 * Orders jobs by the kind of element each refers to: base workspace, then model workspace,
 * configuration elements, active config sets, system elements and finally everything else.
 */
package jaltalio;

public class ElementOrderComparator extends JobComparator
{
	@Override
	public int compareJobs (Job j1, Job j2)
	{
		Element e1 = getElement (j1);
		Element e2 = getElement (j2);

		return Integer.compare (rank (e1), rank (e2));
	}

	private int rank (Element e)
	{
		if (e instanceof BaseWorkspaceElement)
		{
			return 0;
		}
		else if (e instanceof ModelWorkspaceElement)
		{
			return 1;
		}
		else if (PortUtils.isConfigElement (e))
		{
			return 2;
		}
		else if (e instanceof ActiveConfigSet)
		{
			return 3;
		}
		else if (e instanceof SystemElement)
		{
			return 4;
		}

		// Unmatched kinds share rank 100, so they sort after every known kind and compare equal to
		// each other.
		return 100;
	}

	@Override
	public int compare (Object o1, Object o2)
	{
		return compareJobs ((Job) o1, (Job) o2);
	}
}
