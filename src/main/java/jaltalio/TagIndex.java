package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.garravik.module.util.Pair;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The review marks of the differences shown, by the path of labels from the root to each
 * difference, so that marks saved in an audit apply to the same differences when it is loaded.
 */
public final class TagIndex {

	private static final TagIndex INSTANCE = new TagIndex();

	private final Map<String, ChangeTagInfo> tags = new LinkedHashMap<String, ChangeTagInfo>();
	private final List<StateListener> listeners = new ArrayList<StateListener>();

	public static TagIndex getInstance() {
		return INSTANCE;
	}

	public void addListener(StateListener listener) {
		listeners.add(listener);
	}

	/** The key of a job: the labels from the root down to it. */
	static String keyOf(Job job) {
		StringBuilder key = new StringBuilder();
		for (Job j = job; j != null; j = j.getParent()) {
			key.insert(0, "/" + Labels.getText(j, MergeSide.Target));
		}
		return key.toString();
	}

	public ChangeTagInfo getTag(Job job) {
		return tags.get(keyOf(job));
	}

	/** The mark of a difference as the report lists it, or null when it has none. */
	public ElementTagInfo lookup(Job element) {
		ChangeTagInfo tag = getTag(element);
		if (tag == null) {
			return null;
		}
		return new ElementTagInfo(Collections.singletonList(Messages.get(tag.isReviewed() ? MessageKey.auditing_reviewed
			: MessageKey.auditing_not_reviewed)));
	}

	/** Stores marks given as pairs of a Job and its ChangeTagInfo. */
	public void storeTags(List pairs) {
		List before = new ArrayList(tags.keySet());
		for (Object o : pairs) {
			Pair pair = (Pair) o;
			tags.put(keyOf((Job) pair.first), (ChangeTagInfo) pair.second);
		}
		List now = new ArrayList(tags.keySet());
		for (StateListener l : listeners) {
			l.enableItems(now, before);
		}
	}

	Map<String, ChangeTagInfo> getTags() {
		return tags;
	}

	/** Replaces all marks (an empty map clears them). */
	void setTags(Map<String, ChangeTagInfo> marks) {
		tags.clear();
		tags.putAll(marks);
		for (StateListener l : listeners) {
			l.setItemsEnabled(!tags.isEmpty(), false);
		}
	}
}
