package jaltalio;

/**
 * Counts the visited elements that are not systems.
 */
public class CountingVisitor implements Visitor {

	private int count = 0;

	@Override
	public boolean visitEnter(Element e) {
		// Systems are still entered, only not counted; returning true keeps the traversal going.
		if (!(e instanceof SystemElement)) {
			count++;
		} 
		return true;
	}

	@Override
	public boolean visitExit(Element e) {
		return true;
	}

	public int getCount() {
		return count;
	}

}
