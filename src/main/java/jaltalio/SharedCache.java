package jaltalio;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide cache of associations, used by every similarity cache in shared mode.
 */
public final class SharedCache
{
  private static final SharedCache INSTANCE = new SharedCache();

  /**
   * Keyed by element equality. Entries are only added, never removed.
   */
  private final Map entries = new HashMap();

  private SharedCache()
  {
  }

  public static SharedCache instance()
  {
    return INSTANCE;
  }

  /**
   * Synchronized, so concurrent callers for one element share the one Association made on its
   * first request.
   */
  public synchronized Association getEntry(Element element)
  {
    Association entry = (Association) entries.get(element);
    if (entry == null)
    {
      entry = new Association();
      entries.put(element, entry);
    }
    return entry;
  }
}
