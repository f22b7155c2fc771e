package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.garravik.module.util.Pair;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The review marks of this session's difference tree, by node. Listeners hear when marks are
 * stored or cleared.
 */
public final class TagIndex {
	private static final TagIndex INSTANCE = new TagIndex();

	/**
	 * Keyed by Job. This map is guarded by this object's lock, as is listeners.
	 */
	private final Map tags = new HashMap();
	private final List listeners = new ArrayList();

	private TagIndex() {
	}

	public static TagIndex getInstance() {
		return INSTANCE;
	}

	public synchronized void addListener(StateListener listener) {
		listeners.add(listener);
	}

	/**
	 * @return The mark of the node, or null if it has none.
	 */
	public synchronized ChangeTagInfo getTag(Job job) {
		return (ChangeTagInfo) tags.get(job);
	}

	/**
	 * Stores the marks of a list of (Job, ChangeTagInfo) pairs, then tells the listeners which nodes
	 * got a mark and which of them had one before.
	 */
	public void storeTags(List pairs) {
		final List jobs = new ArrayList();
		final List marked = new ArrayList();
		// Marks are stored under the lock. Listeners run outside it, on a copy of the list, so
		// they may call back into this index.
		synchronized (this) {
			for (Iterator it = pairs.iterator(); it.hasNext();) {
				final Pair pair = (Pair) it.next();
				// put returns the replaced mark, so non-null means the node was marked before. A
				// node listed twice appears in jobs twice.
				if (tags.put(pair.first, pair.second) != null)
					marked.add(pair.first);
				jobs.add(pair.first);
			}
		}
		for (Iterator it = copyListeners().iterator(); it.hasNext();)
			((StateListener) it.next()).enableItems(jobs, marked);
	}

	/**
	 * @return The mark of the node as the report lists it, or null if it has none.
	 */
	public ElementTagInfo lookup(Job job) {
		final ChangeTagInfo tag = getTag(job);
		if (tag == null)
			return null;
		// Only the reviewed state is listed, as a single localized message.
		return new ElementTagInfo(Collections.singletonList(Messages.get(tag.isReviewed() ? MessageKey.auditing_reviewed
			: MessageKey.auditing_not_reviewed)));
	}

	/**
	 * Removes every mark.
	 */
	public void clear() {
		synchronized (this) {
			tags.clear();
		}
		for (Iterator it = copyListeners().iterator(); it.hasNext();)
			((StateListener) it.next()).setItemsEnabled(false, false);
	}

	private synchronized List copyListeners() {
		return new ArrayList(listeners);
	}
}
