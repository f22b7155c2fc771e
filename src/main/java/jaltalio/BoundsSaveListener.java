/*
 * On any preferences event, writes the main frame's current bounds back through
 * Preferences.saveBounds.
 */
package jaltalio;

class BoundsSaveListener extends SettingAdapter {
	final BoundsController controller;

	BoundsSaveListener(BoundsController controller) {
		this.controller = controller;
	}

	@Override
	public void onEvent(SettingEvent event) {
		Preferences.getInstance().saveBounds(controller.owner.getBounds());
	}
}
