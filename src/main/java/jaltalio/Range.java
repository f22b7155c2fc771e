package jaltalio;

/**
 * Immutable closed interval whose ends are compared with compareTo; both ends are non-null and
 * start never exceeds end, so an empty-length range has start equal to end.
 */
public class Range {
	
	private final Comparable start;
	private final Comparable end;
	
	public Range(Comparable start, Comparable end) {
		if(start == null)
			throw new IllegalArgumentException("start must be non-null");
		if(end == null)
			throw new IllegalArgumentException("end must be non-null");
		if (start.compareTo(end) > 0)
			throw new IllegalArgumentException("start must be before or equal to end");
		this.start = start;
		this.end = end;
	}
	
	public Comparable getStart() {
		return start;
	}
	
	public Comparable getEnd() {
		return end;
	}

	@Override
	public String toString() {
		return "Range[" + start + "," + end + "]";
	}
	
}
