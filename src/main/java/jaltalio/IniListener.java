package jaltalio;

/**
 * Told by an IniFile before and after it loads or saves.
 */
public interface IniListener {

    void beforeLoad(IniFile file);

    void afterLoad(IniFile file);

    void beforeSave(IniFile file);

    void afterSave(IniFile file);
}
