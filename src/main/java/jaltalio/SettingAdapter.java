/*
 * Wraps each of the four IniListener callbacks in a SettingEvent of the matching kind and file,
 * and passes it to onEvent.
 */
package jaltalio;

/**
 * An IniListener that hands every load and save event to one method.
 */
public abstract class SettingAdapter implements IniListener {

	/**
	 * Gets a new event for each callback; its kind tells load from save and before from after.
	 */
	public abstract void onEvent(SettingEvent event);

	@Override
	public void beforeLoad(IniFile file) {
		onEvent(new SettingEvent(SettingEvent.Kind.BEFORE_LOAD, file));
	}

	@Override
	public void afterLoad(IniFile file) {
		onEvent(new SettingEvent(SettingEvent.Kind.AFTER_LOAD, file));
	}

	@Override
	public void beforeSave(IniFile file) {
		onEvent(new SettingEvent(SettingEvent.Kind.BEFORE_SAVE, file));
	}

	@Override
	public void afterSave(IniFile file) {
		onEvent(new SettingEvent(SettingEvent.Kind.AFTER_SAVE, file));
	}
}
