/*
 * On any preferences event, saves the main frame's current tab index.
 */
package jaltalio;

class SettingChangeHandler extends SettingAdapter {
	final IntSettingController owner;

	SettingChangeHandler(IntSettingController owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(SettingEvent event) {
		owner.storeValue();
	}
}
