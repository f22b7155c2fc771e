package jaltalio;

/**
 * A preferences-wide event: the settings file is about to be saved.
 */
public class SettingEvent {

    private final IniFile source;

    public SettingEvent(IniFile source) {
        this.source = source;
    }

    public IniFile getSource() {
        return source;
    }
}
