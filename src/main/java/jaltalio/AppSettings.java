package jaltalio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.BackupFiles;
import com.garravik.product.simmerge.SimMerge;

/**
 * Settings the program keeps for itself: the backups made of models (backup time to file name),
 * stored in backups.properties in the settings directory.
 */
public final class AppSettings {

	private static final Logger logger = LoggerFactory.getLogger(AppSettings.class);
	private static AppSettings instance;

	private final File file;
	/** Keys are compared at the precision of the backup directory names (seconds). */
	private final Map backups = new TreeMap((Comparator<Date>) (a, b) -> format(a).compareTo(format(b)));

	private AppSettings(File file) {
		this.file = file;
		if (file.isFile()) {
			Properties properties = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
				for (String key : properties.stringPropertyNames()) {
					// A key that does not parse ends the load; entries read before it stay in the
					// map.
					backups.put(BackupFiles.dateFormat.parse(key), properties.getProperty(key));
				}
			} catch (IOException | ParseException e) {
				logger.warn("Unable to read " + file, e);
			}
		}
	}

	/**
	 * The instance is made on first use; the lock keeps the settings file from being read twice.
	 */
	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings(new File(SimMerge.getSettingsDir(), "backups.properties"));
		}
		return instance;
	}

	private static String format(Date date) {
		// Each use locks the shared format, and the map's comparator calls this on every lookup.
		synchronized (BackupFiles.dateFormat) {
			return BackupFiles.dateFormat.format(date);
		}
	}

	/**
	 * @return The backups, backup time to file name; changes are kept by save().
	 */
	public Map getBackups() {
		// This is the live map, so a caller's changes are what save() writes.
		return backups;
	}

	/**
	 * Writes the settings; a failure is logged.
	 */
	public synchronized void save() {
		Properties properties = new Properties();
		// Dates go back to keys in the same format the constructor parses.
		for (Object entry : backups.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			properties.setProperty(format((Date) e.getKey()), (String) e.getValue());
		}
		// Creates the settings directory so that the first save can succeed.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, "Backups of models");
		} catch (IOException e) {
			logger.warn("Unable to write " + file, e);
		}
	}
}
