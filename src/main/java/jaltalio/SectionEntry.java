/*
 * Pairs a changed element with its display path and an id such as C0 or C1, drawn from a static
 * counter shared by all entries.
 */
package jaltalio;

class SectionEntry {

	static int idCounter;

	private final String id;
	private final String path;
	private final Job change;

	public SectionEntry(String path, Job change) {
		this.id = "C" + idCounter++;
		this.path = path;
		this.change = change;
	}

	public String getId() {
		return id;
	}

	public String getAnchor() {
		return "#" + id;
	}

	public String getPath() {
		return path;
	}
	
	public Job getChange() {
		return change;
	}
}
