package jaltalio;

/**
 * Makes the windows that show a detached tab, at a default size.
 */
public class ViewFactory {

	protected final int width;
	protected final int height;

	public ViewFactory(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Every view starts at the width and height given to the factory.
	 */
	protected DetachedView createView(EventTab eventTab) {
		DetachedView view = new DetachedView(eventTab);
		view.setSize(width, height);
		return view;
	}
}
