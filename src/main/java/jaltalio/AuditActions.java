package jaltalio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.Pair;
import com.garravik.product.simmerge.Edition;
import com.garravik.product.simmerge.LicenseManager;

/**
 * Saves, loads and clears the review marks of an audit. A mark is kept as
 * {@code <key>=<reviewed>;<date millis>;<user>}, the key being the node's path of type and name
 * from the root of the difference tree.
 */
public final class AuditActions {
	static final Logger LOG = LoggerFactory.getLogger(AuditActions.class);

	private AuditActions() {
	}

	/**
	 * @return Whether the edition in use reviews differences (Professional, Team or Review).
	 */
	public static boolean isEnabled() {
		return Edition.isProfessionalTeamOrReview(LicenseManager.getInstance().getEffectiveEdition());
	}

	public static void save(Audit audit) {
		final Properties entries = new Properties();
		// Keys start from an empty parent key, the same as in load, so saved keys match.
		collect(audit.getRoot(), "", entries);
		try {
			audit.getStore().write(entries);
		} catch (IOException e) {
			LOG.error("Unable to save the review to " + audit.getStore().getFile(), e);
			UserMessage.reportError("Unable to save the review to " + audit.getStore().getFile() + ": " + e.getMessage());
		}
	}

	/**
	 * Replaces the marks by those of the audit's file, on the nodes of its tree that they name.
	 */
	public static void load(Audit audit) {
		final Properties entries;
		try {
			entries = audit.getStore().read();
		} catch (IOException e) {
			LOG.error("Unable to load the review from " + audit.getStore().getFile(), e);
			UserMessage.reportError("Unable to load the review from " + audit.getStore().getFile() + ": " + e.getMessage());
			return;
		}
		final List pairs = new ArrayList();
		match(audit.getRoot(), "", entries, pairs);
		// Old marks are cleared only after the file has been read, so a failed read leaves them in
		// place.
		TagIndex.getInstance().clear();
		TagIndex.getInstance().storeTags(pairs);
	}

	public static void clear(Audit audit) {
		TagIndex.getInstance().clear();
	}

	private static String keyOf(String parentKey, Job job) {
		final Element e = job.getElementContext().getElement();
		// Example: root Model:m with child Block:Gain gives "/Model:m/Block:Gain". Siblings with
		// the same type and section name get one key, so they share a mark.
		return parentKey + "/" + (e == null ? "" : e.getTypeName() + ":" + e.getSectionName());
	}

	private static void collect(Job job, String parentKey, Properties entries) {
		if (job == null)
			return;
		final String key = keyOf(parentKey, job);
		final ChangeTagInfo tag = TagIndex.getInstance().getTag(job);
		// A reviewed mark with no time or user is written as "true;;".
		if (tag != null)
			entries.setProperty(key, tag.isReviewed() + ";" + (tag.getTimeStamp() == null ? "" : tag.getTimeStamp().getTime())
				+ ";" + (tag.getUser() == null ? "" : tag.getUser()));
		final Job[] children = job.getChildren();
		for (int i = 0; i < children.length; i++)
			collect(children[i], key, entries);
	}

	private static void match(Job job, String parentKey, Properties entries, List pairs) {
		if (job == null)
			return;
		final String key = keyOf(parentKey, job);
		final String entry = entries.getProperty(key);
		if (entry != null) {
			// The limit of 3 keeps any ';' inside the user name in the last part.
			final String[] parts = entry.split(";", 3);
			final ChangeTagInfo tag = TagFactory.create();
			// Any text other than "true" (case ignored) reads as not reviewed.
			tag.setReviewed(Boolean.parseBoolean(parts[0]));
			if (parts.length > 1 && !parts[1].isEmpty())
				tag.setDate(new Date(Long.parseLong(parts[1])));
			if (parts.length > 2)
				tag.setUser(parts[2]);
			pairs.add(Pair.of(job, tag));
		}
		final Job[] children = job.getChildren();
		for (int i = 0; i < children.length; i++)
			match(children[i], key, entries, pairs);
	}
}
