package jaltalio;

import java.util.Set;

/**
 * A filter whose names can be replaced.
 */
public interface SettableFilter
{
    void setNamesAndReset(Set names);
}
