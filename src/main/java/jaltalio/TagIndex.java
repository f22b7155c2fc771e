package jaltalio;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The tags of the reviewed differences.
 */
public final class TagIndex {
    private static final TagIndex INSTANCE = new TagIndex();

    private final Map<Job, ElementTagInfo> tags = new IdentityHashMap<>();

    private TagIndex() {
    }

    public static TagIndex getInstance() {
        return INSTANCE;
    }

    /**
     * The tags of a difference, or null when it has none.
     */
    public ElementTagInfo lookup(Job element) {
        return tags.get(element);
    }
}
