/*
 * One tag set shared by the whole process; the TreeSet orders tags by name through Tag.compareTo
 * and keeps one tag per name.
 */
package jaltalio;

import java.util.Set;
import java.util.TreeSet;

/**
 * The tags known to this session.
 */
public final class TagRegistry {
    private static final TagRegistry INSTANCE = new TagRegistry();

    private final Set<Tag> tags = new TreeSet<>();

    private TagRegistry() {
    }

    public static TagRegistry getInstance() {
        return INSTANCE;
    }

    public Set<Tag> getTags() {
        // Returns the live set, so changes made by a caller are seen by every later caller.
        return tags;
    }
}
