package jaltalio;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimilarityCache {
    static final Logger LOGGER = LoggerFactory.getLogger(SimilarityCache.class);

    private Map cache = new HashMap();
    /** Whether the shared cache is used instead of the local one. */
    static boolean useSharedCache = false;

    /**
     * The flag is static, so every instance, including ones built earlier, follows the value
     * passed to the last one constructed.
     */
    public SimilarityCache(boolean shared) {
        useSharedCache = shared;
    }

    public Map getCache() {
        return cache;
    }

    /**
     * Retrieves a global or a local cache entry of the similarity cache if one
     * exists or creates a new one.
     */
    public Association getEntry(Element left) {
        if (useSharedCache) {
            return SharedCache.instance().getEntry(left);
        }
        else {
            Association entry = (Association) cache.get(left);
            if (entry == null) {
                entry = new Association();
                cache.put(left, entry);
            }
            return entry;
        }
    }
}
