package jaltalio;

import java.util.Comparator;

/**
 * Orders nodes of the difference tree.
 */
public abstract class JobComparator implements Comparator
{
	public abstract int compareJobs (Job j1, Job j2);

	/**
	 * The element the node stands for.
	 */
	protected Element getElement (Job job)
	{
		return job.getElementContext ().getElement ();
	}

	@Override
	public int compare (Object o1, Object o2)
	{
		// Anything that is not a Job throws ClassCastException.
		return compareJobs ((Job) o1, (Job) o2);
	}
}
