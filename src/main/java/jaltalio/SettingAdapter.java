package jaltalio;

/**
 * An IniListener that hands one event to onEvent before the settings are saved, so that state
 * kept outside the settings (window bounds, a selected tab) is copied into them first.
 */
public abstract class SettingAdapter implements IniListener {

    public abstract void onEvent(SettingEvent event);

    @Override
    public void beforeLoad(IniFile file) {
    }

    @Override
    public void afterLoad(IniFile file) {
    }

    @Override
    public void beforeSave(IniFile file) {
        onEvent(new SettingEvent(file));
    }

    @Override
    public void afterSave(IniFile file) {
    }
}
