package jaltalio;

import java.util.Set;

/**
 * A value made of named fields.
 */
public interface MapLookup {
    /**
     * This is a raw Set, so callers must cast the keys they read.
     */
    Set getKeys();

    NamedValue get(String name);
}
