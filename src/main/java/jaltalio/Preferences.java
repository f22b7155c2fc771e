package jaltalio;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.SimMerge;

/**
 * The user's settings, kept in preferences.ini in the settings folder.
 */
public final class Preferences extends IniFile {
	private static final Logger LOG = LoggerFactory.getLogger(Preferences.class);
	private static Preferences instance;

	/** Whether the label of a Stateflow port starts with the name of the state that owns it. */
	public final ConfigProperty2 portOwnerPrefix = createEntry(Filters.ON_OFF, "portOwnerPrefix", Boolean.FALSE);

	private Preferences(File file) {
		super(file, "1");
	}

	public static synchronized Preferences getInstance() {
		if (instance == null) {
			File file = new File(SimMerge.getSettingsDir(), "preferences.ini");
			instance = new Preferences(file);
			if (file.isFile()) {
				try {
					instance.load();
				} catch (IOException e) {
					LOG.warn("Unable to read the preferences " + file, e);
				}
			}
		}
		return instance;
	}
}
