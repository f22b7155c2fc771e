package jaltalio;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves, loads and clears the review marks of an audit. Each mark is a line
 * "/labels/of/the/path=reviewed|user|time".
 */
public final class AuditActions {

	private static final Logger LOG = LoggerFactory.getLogger(AuditActions.class);

	private AuditActions() {
	}

	/** Auditing is part of every edition of this build. */
	public static boolean isEnabled() {
		return true;
	}

	public static void save(Audit audit) {
		Properties p = new Properties();
		for (Map.Entry<String, ChangeTagInfo> e : TagIndex.getInstance().getTags().entrySet()) {
			ChangeTagInfo tag = e.getValue();
			p.setProperty(e.getKey(), tag.isReviewed() + "|" + (tag.getUser() == null ? "" : tag.getUser()) + "|"
				+ (tag.getDate() == null ? "" : Long.toString(tag.getDate().getTime())));
		}
		File file = audit.getStore().getFile();
		file.getParentFile().mkdirs();
		try (Writer w = new FileWriter(file)) {
			p.store(w, "Audit");
		} catch (IOException ex) {
			LOG.error("Unable to save the audit " + file, ex);
			UserMessage.reportError("Unable to save the audit " + file + ": " + ex.getMessage());
		}
	}

	public static void load(Audit audit) {
		File file = audit.getStore().getFile();
		Properties p = new Properties();
		try (Reader r = new FileReader(file)) {
			p.load(r);
		} catch (IOException ex) {
			LOG.error("Unable to load the audit " + file, ex);
			UserMessage.reportError("Unable to load the audit " + file + ": " + ex.getMessage());
			return;
		}
		Map<String, ChangeTagInfo> tags = new LinkedHashMap<String, ChangeTagInfo>();
		for (String key : p.stringPropertyNames()) {
			String[] parts = p.getProperty(key).split("\\|", -1);
			ChangeTagInfo tag = TagFactory.create();
			tag.setReviewed(Boolean.parseBoolean(parts[0]));
			tag.setUser(parts.length > 1 && parts[1].length() > 0 ? parts[1] : null);
			tag.setDate(parts.length > 2 && parts[2].length() > 0 ? new Date(Long.parseLong(parts[2])) : null);
			tags.put(key, tag);
		}
		TagIndex.getInstance().setTags(tags);
	}

	public static void clear(Audit audit) {
		TagIndex.getInstance().setTags(new LinkedHashMap<String, ChangeTagInfo>());
	}
}
