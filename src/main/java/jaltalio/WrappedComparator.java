package jaltalio;

import java.util.Comparator;

/**
 * A raw comparator that hands every comparison to the comparator it wraps.
 */
public class WrappedComparator implements Comparator {
	private final Comparator inner;

	public WrappedComparator(Comparator inner) {
		this.inner = inner;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Arguments pass on unchanged, so the inner comparator's order and exceptions apply.
		return inner.compare(o1, o2);
	}
}
