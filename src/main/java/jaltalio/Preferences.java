package jaltalio;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The user's settings, kept in simmerge.ini in the user's home folder.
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
			instance = new Preferences(new File(System.getProperty("user.home"), "simmerge.ini"));
			try {
				if (new File(System.getProperty("user.home"), "simmerge.ini").isFile())
					instance.load();
			} catch (IOException e) {
				LOG.warn("Unable to read the preferences", e);
			}
		}
		return instance;
	}
}
