/*
 * On any preferences event, copies the comparison dialog's current screen location into the
 * dialogLocation setting.
 */
package jaltalio;

class LocationSaveListener extends SettingAdapter {
	final ComparisonDialogController controller;

	LocationSaveListener(ComparisonDialogController controller) {
		this.controller = controller;
	}

	@Override
	public void onEvent(SettingEvent event) {
		Preferences.getInstance().dialogLocation.setValue(controller.dialog.getLocation());
	}
}
