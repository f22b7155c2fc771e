/*
 * Immutable pair of non-null comparable bounds where start may not exceed end. Equal bounds are
 * allowed, so Range(5,5) is accepted and Range(6,5) throws.
 */
package jaltalio;

public class Range<T extends Comparable> {
	
	private final T start;
	private final T end;
	
	public Range(T start, T end) {
		if(start == null)
			throw new IllegalArgumentException("start must be non-null");
		if(end == null)
			throw new IllegalArgumentException("end must be non-null");
		if (start.compareTo(end) > 0)
			throw new IllegalArgumentException("start must be before or equal to end");
		this.start = start;
		this.end = end;
	}
	
	public T getStart() {
		return start;
	}
	
	public T getEnd() {
		return end;
	}

	@Override
	public String toString() {
		return "Range[" + start + "," + end + "]";
	}
	
}
