/*
 * Callback that receives a whole collection of items in one call.
 */
package jaltalio;

import java.util.Collection;

public interface Acceptor
{
    public void accept(Collection items);
}
